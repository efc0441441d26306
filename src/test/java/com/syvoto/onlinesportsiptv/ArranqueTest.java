/*
 * Robolectric tests of how MainActivity starts, built on PruebaApp's helpers. They check the five
 * tab titles and the drawer groups with their child counts, that the screen comes up while the
 * list of lists is still loading in the background, that no network gives a toast and
 * DisconnectedActivity, and that a missing Play services package gives a toast and finishes the
 * activity.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syvoto.onlinesportsiptv.objetos.ItemsOpciones;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import servidor.ServidorListas;

public class ArranqueTest extends PruebaApp {

	@Test
	public void arrancaConPestaniasCajonYListasDelServidor() {
		arrancar();

		ActionBar barra = actividad.getSupportActionBar();
		// MyPageAdapter supplies titles as decimal resource ids, so these readable titles pass
		// only if the tabs resolve those ids to strings.
		String[] titulos = { "Mi lista", "Sports", "Premium", "OpenTV", "Repeticiones" };
		assertEquals(titulos.length, barra.getTabCount());
		for (int i = 0; i < titulos.length; i++) {
			assertEquals(titulos[i], barra.getTabAt(i).getText().toString());
		}

		ExpandableListAdapter cajon = ((ExpandableListView) actividad.findViewById(R.id.left_drawer)).getExpandableListAdapter();
		String[] grupos = actividad.getResources().getStringArray(R.array.opciones);
		// Expected children per drawer group, in order: two list options, two channel options,
		// then three groups with none.
		int[] hijos = { 2, 2, 0, 0, 0 };
		assertEquals(5, cajon.getGroupCount());
		for (int i = 0; i < grupos.length; i++) {
			assertEquals(grupos[i], ((ItemsOpciones) cajon.getGroup(i)).getTitulo());
			assertEquals(hijos[i], cajon.getChildrenCount(i));
		}
		// Child 1 of group 1 is the delete-channels option that OpcionesTest uses to open the
		// delete dialog.
		assertEquals("Eliminar canales", ((ItemsOpciones) cajon.getChild(1, 1)).getTitulo());

		// A list URL is the test server's base URL plus the name, with .m3u added, except logos,
		// which ends in a slash.
		assertEquals(ServidorListas.URL + "sports.m3u", Utilidades.getUrlLista("sports"));
		assertEquals(ServidorListas.URL + "logos/", Utilidades.getUrlLista("logos"));
	}

	@Test
	public void laListaDeListasSeCargaFueraDelHiloPrincipal() throws Exception {
		// The background work waits, as on a stalled network: the screen is up all the same.
		CountDownLatch retenida = new CountDownLatch(1);
		// retenida tells the test that the blocking task has started; red keeps that task blocked
		// until the finally block, so background work queued behind it has to wait.
		CountDownLatch red = new CountDownLatch(1);
		AsyncTask.execute(() -> {
			retenida.countDown();
			try {
				red.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		retenida.await();
		// Clears the cached properties so they must be loaded again; the null read below shows the
		// screen came up without waiting for that load.
		ReflectionHelpers.setStaticField(Utilidades.class, "propiedades", null);
		try {
			actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(5, actividad.getSupportActionBar().getTabCount());
			assertNull(ReflectionHelpers.getStaticField(Utilidades.class, "propiedades"));
		} finally {
			// Released in finally so that a failed assertion does not leave the background task
			// blocked.
			red.countDown();
		}
		assertEquals(4, grilla(1).getAdapter().getCount());
	}

	@Test
	public void sinConexionAbreDisconnectedActivity() {
		ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class);
		Context contexto = controlador.get();
		ConnectivityManager conectividad = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = conectividad.getActiveNetworkInfo();
		shadowOf(conectividad).setActiveNetworkInfo(null);
		((WifiManager) contexto.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		controlador.setup();

		assertEquals(contexto.getString(R.string.conecctionState), ShadowToast.getTextOfLatestToast());
		Intent siguiente = siguienteActividad();
		assertEquals(DisconnectedActivity.class.getName(), siguiente.getComponent().getClassName());
		// No pager exists, so start-up stopped before the tabs were built.
		assertEquals(null, controlador.get().findViewById(R.id.pager));

		// Back on this screen once connected, refresh starts it again.
		shadowOf(conectividad).setActiveNetworkInfo(red);
		shadowOf(controlador.get()).clickMenuItem(R.id.action_refresh);
		assertTrue(controlador.get().isFinishing());
		assertEquals(MainActivity.class.getName(), siguienteActividad().getComponent().getClassName());
	}

	@Test
	public void sinPlayServicesAvisaYTermina() {
		// Removing the Play services package before setup makes the start-up check fail.
		shadowOf(app().getPackageManager()).removePackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
		actividad = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(ShadowToast.showedToast(app().getString(R.string.errorPlayServices)));
		assertTrue(actividad.isFinishing());
	}
}
