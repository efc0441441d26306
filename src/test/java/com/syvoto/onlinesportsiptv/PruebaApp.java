/*
 * Base for the app tests: before each one it makes sure the loopback lists server is running and
 * installs the Play services package in the shadow package manager, so the app's availability
 * check reports success. Helpers start MainActivity, wait for background work running on real
 * threads by idling the paused main looper in 20 ms steps, and find tab pages by the tag
 * FragmentPagerAdapter gives them. arrancar sets actividad and controladorActividad, which pagina,
 * grilla, elegirPestania and cerrarAntesDeQueTermine then read, so it must be called first.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.ServidorListas;

/**
 * What the tests share: the lists stand-in, a device with Play services, and waiting for the
 * app's background work (AsyncTasks on real threads, results on the paused main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	protected MainActivity actividad;
	protected ActivityController<MainActivity> controladorActividad;

	@Before
	public void prepararDispositivo() throws Exception {
		ServidorListas.iniciar();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
		// The Play services check looks this package name up in the package manager, so installing
		// it is what makes the check succeed.
		shadowOf(app().getPackageManager()).installPackage(playServices);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts MainActivity as the launcher does and waits for the grids of its first two tabs. */
	protected MainActivity arrancar() {
		return arrancar(new Intent(app(), MainActivity.class));
	}

	protected MainActivity arrancar(Intent intent) {
		controladorActividad = Robolectric.buildActivity(MainActivity.class, intent).setup();
		actividad = controladorActividad.get();
		// Tab 1 always has a grid to wait for; tab 0 has one only when it shows FragmentMiLista.
		grilla(1);
		if (pagina(0) instanceof FragmentMiLista) {
			grilla(0);
		}
		return actividad;
	}

	protected static void esperar(BooleanSupplier condicion) {
		// At most 500 rounds of 20 ms looper time plus 20 ms real sleep, so about 10 to 20
		// seconds; the sleep lets real background threads progress while idleFor runs what they
		// posted.
		for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs whatever the finished work posted last, then the condition is checked
		// once more and the test fails if it still does not hold.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the app's work did not end in time", condicion.getAsBoolean());
	}

	/** Destroys the activity after the action, before the background work it started ends. */
	protected void cerrarAntesDeQueTermine(Runnable accion) {
		List<Runnable> tareas = new ArrayList<Runnable>();
		// Tasks given to AsyncTask's executor are only queued, so none of the work the action
		// starts can begin before the activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(tareas::add);
		accion.run();
		controladorActividad.pause().stop().destroy();
		// The queued tasks run on the test thread; the idle then delivers their results to the
		// destroyed activity.
		tareas.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Fragment pagina(int posicion) {
		return actividad.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicion);
	}

	/** The grid of a tab's page, once its channels and icons are in. */
	protected GridView grilla(int posicion) {
		// The grid's adapter being set is what marks the page as filled, so page, view and adapter
		// are each checked for null in turn.
		esperar(() -> pagina(posicion) != null && pagina(posicion).getView() != null
				&& ((GridView) pagina(posicion).getView().findViewById(R.id.gridViewCanales)).getAdapter() != null);
		return (GridView) pagina(posicion).getView().findViewById(R.id.gridViewCanales);
	}

	protected GridView elegirPestania(int posicion) {
		MainActivity.getMiActionBar().setSelectedNavigationItem(posicion);
		// One second of looper time lets the pager switch pages before the wait for that page's
		// grid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return grilla(posicion);
	}

	protected static void tocar(GridView grilla, int posicion) {
		// The position is also passed as the row id; the idle runs whatever the click posts, such
		// as starting an activity.
		grilla.performItemClick(grilla.getChildAt(posicion), posicion, posicion);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent siguienteActividad() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static AlertDialog ultimoDialogo() {
		// Idling first lets a dialog shown by posted work become the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
