/*
 * End-to-end Robolectric tests of MainActivity's menu and drawer options against the test list
 * server. They cover adding a stream or an m3u list, saved locally or kept remote, checks for
 * empty names, searching the device, refresh, viewing and deleting saved lists and channels,
 * downloading an icon zip, and help and about. Helpers drive the UI: dialogoUrl fills the add
 * dialog, tocarCajon taps a drawer group or child, dialogoDelCajon waits past the loading spinner,
 * and elegir and pulsar tap items and buttons. Tests that need saved data write it through
 * OnlineTvController before arrancar, so start-up finds it.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;
import com.syvoto.onlinesportsiptv.util.VariablesEstaticas;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import servidor.ServidorListas;

public class OpcionesTest extends PruebaApp {

	/**
	 * URL of the sports list on the test server, used by several tests.
	 */
	static final String SPORTS = ServidorListas.URL + "sports.m3u";

	OnlineTvController controlador() {
		return new OnlineTvController(app());
	}

	AlertDialog dialogoUrl(String nombre, String url) {
		// The add menu item opens a dialog with name and URL fields; the caller chooses which
		// button to press.
		shadowOf(actividad).clickMenuItem(R.id.action_add);
		AlertDialog dialogo = ultimoDialogo();
		((EditText) dialogo.findViewById(R.id.nombreLista)).setText(nombre);
		((EditText) dialogo.findViewById(R.id.urlLista)).setText(url);
		return dialogo;
	}

	/** Opens a drawer group (as a tap on it) and taps one of its children, if given. */
	void tocarCajon(int grupo, int hijo) {
		ExpandableListView cajon = (ExpandableListView) actividad.findViewById(R.id.left_drawer);
		// With a negative hijo, an open group is collapsed first so the next click always goes to
		// the group itself; with a child given, an open group stays open and only the child is
		// clicked.
		if (hijo < 0 && cajon.isGroupExpanded(grupo)) {
			cajon.collapseGroup(grupo);
		}
		if (!cajon.isGroupExpanded(grupo)) {
			// Flat positions depend on which groups are expanded, so they are computed after any
			// collapse.
			cajon.performItemClick(null, cajon.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(grupo)), grupo);
		}
		if (hijo >= 0) {
			cajon.performItemClick(null, cajon.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, hijo)), hijo);
		}
	}

	/** The dialog that a drawer child opens once its loading spinner is gone. */
	AlertDialog dialogoDelCajon(int grupo, int hijo) {
		tocarCajon(grupo, hijo);
		// A drawer child first shows a ProgressDialog while it loads; the wait ends when the
		// latest dialog is a shown dialog of another kind.
		esperar(() -> !(ultimoDialogo() instanceof ProgressDialog) && ultimoDialogo().isShowing());
		return ultimoDialogo();
	}

	static void elegir(AlertDialog dialogo, int posicion) {
		shadowOf(dialogo).clickOnItem(posicion);
	}

	static void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		ultimoDialogo();
	}

	@Test
	public void agregarStreamingGuardaElCanalYLoReproduce() {
		arrancar();
		String url = ServidorListas.URL + "streams/micanal.m3u8";
		// The positive button with a stream URL registers a channel and opens the player.
		pulsar(dialogoUrl("Mi canal", url), DialogInterface.BUTTON_POSITIVE);

		Intent intent = siguienteActividad();
		assertEquals(ReproductorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
		// The icon name comes from Mi canal with the space replaced by an underscore.
		assertEquals("Mi_canal", intent.getStringExtra("nombreIcono"));
		List<Canal> canales = controlador().getListaDeCanales();
		assertEquals(1, canales.size());
		assertEquals("Mi canal", canales.get(0).getNombre());
		assertEquals(url, canales.get(0).getLink());
	}

	@Test
	public void agregarListaM3uLaGuardaEnLaMemoriaInternaYLaMuestra() throws Exception {
		arrancar();
		// A name that can't be a file name: the list is not saved, so it is not kept either.
		pulsar(dialogoUrl("Cine/Series", SPORTS), DialogInterface.BUTTON_POSITIVE);
		// The failed save shows errorGuardandoLista, stores nothing and leaves the activity open.
		assertEquals(app().getString(R.string.errorGuardandoLista), ShadowToast.getTextOfLatestToast());
		assertTrue(controlador().getListasAgregadas().isEmpty());
		assertFalse(actividad.isFinishing());

		pulsar(dialogoUrl("Deportes", SPORTS), DialogInterface.BUTTON_POSITIVE);

		ListaM3U actual = controlador().getListaActual();
		// A local list's name gets the (L) suffix, and its file in the listas directory takes that
		// name plus .m3u.
		assertEquals("Deportes (L)", actual.getNombre());
		assertTrue(actual.isLocal());
		File guardada = new File(app().getDir("listas", Context.MODE_PRIVATE), "Deportes (L).m3u");
		assertEquals(guardada.getAbsolutePath(), actual.getRuta());
		// The list has an accented category: the copy keeps the server's bytes.
		assertEquals(Files.readString(Paths.get("stubs/data/sports.m3u")), Files.readString(guardada.toPath()));
		assertEquals(app().getString(R.string.listaGuardada), ShadowToast.getTextOfLatestToast());
		// A successful save finishes the activity; starting the next activity then shows the new
		// list's four channels in tab 0.
		assertTrue(actividad.isFinishing());

		arrancar(siguienteActividad());
		assertEquals(4, grilla(0).getAdapter().getCount());
	}

	@Test
	public void agregarListaRemotaYReactivarlaSinRepetirla() {
		arrancar();
		// The neutral button stores the URL as a remote list with the (R) suffix and saves no
		// file.
		pulsar(dialogoUrl("Remota", SPORTS), DialogInterface.BUTTON_NEUTRAL);
		ListaM3U actual = controlador().getListaActual();
		assertEquals("Remota (R)", actual.getNombre());
		assertEquals(SPORTS, actual.getRuta());
		assertFalse(actual.isLocal());

		arrancar(siguienteActividad());
		assertEquals("ESPN +", ((Canal) grilla(0).getAdapter().getItem(0)).getNombre());
		pulsar(dialogoUrl("Premium", ServidorListas.URL + "premium.m3u"), DialogInterface.BUTTON_NEUTRAL);
		arrancar(siguienteActividad());
		// Adding the sports URL again under another name adds no row: Remota (R) becomes current
		// again and Premium (R) is inactive.
		pulsar(dialogoUrl("Otra vez", SPORTS), DialogInterface.BUTTON_NEUTRAL);

		assertEquals(2, controlador().getListasAgregadas().size());
		assertEquals("Remota (R)", controlador().getListaActual().getNombre());
		assertEquals("Premium (R)", controlador().getListasInactivasAgregadas().get(0).getNombre());
	}

	@Test
	public void agregarSinNombreAvisaYNoGuarda() {
		arrancar();
		pulsar(dialogoUrl("", SPORTS), DialogInterface.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.verificarNombreLista), ShadowToast.getTextOfLatestToast());

		// A name of one space is rejected too; for this mp4 URL the toast is the channel message.
		pulsar(dialogoUrl(" ", ServidorListas.URL + "streams/x.mp4"), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(app().getString(R.string.verificarNombreCanal), ShadowToast.getTextOfLatestToast());
		assertTrue(controlador().getListasAgregadas().isEmpty());
		assertTrue(controlador().getListaDeCanales().isEmpty());
		assertFalse(actividad.isFinishing());
	}

	@Test
	public void buscarListasEnElDispositivo() throws Exception {
		arrancar();
		shadowOf(actividad).clickMenuItem(R.id.action_search);
		// The search result arrives asynchronously, so the test waits for the toast.
		esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app().getString(R.string.noSeEncontraronListas), ShadowToast.getTextOfLatestToast());

		PestaniasTest.listaEnDispositivo("cine.m3u", "#EXTINF:-1,Cine:Estreno\nhttp://h/e.mp4\n");
		shadowOf(actividad).clickMenuItem(R.id.action_search);
		esperar(() -> ultimoDialogo().getListView() != null);
		// Once a file is placed on the device, the result dialog lists it by its file name.
		assertEquals("cine.m3u", shadowOf(ultimoDialogo()).getItems()[0].toString());
	}

	@Test
	public void actualizarReiniciaLaActividad() {
		arrancar();
		shadowOf(actividad).clickMenuItem(R.id.action_refresh);

		assertTrue(actividad.isFinishing());
		assertEquals(MainActivity.class.getName(), siguienteActividad().getComponent().getClassName());
	}

	/** Saves a local list and a remote one (the active one), then opens a lists child of the drawer. */
	AlertDialog dialogoDeListas(int hijo) {
		// The local list is saved to internal storage first, so its row has a real file for the
		// delete test to remove.
		Utilidades.guardarListaInterna("Guardada (L)", ServidorListas.URL + "opentv.m3u", app());
		String ruta = new File(app().getDir("listas", Context.MODE_PRIVATE), "Guardada (L).m3u").getPath();
		controlador().ingresarListaSeleccionada("Guardada (L)", ruta, VariablesEstaticas.getCodigoLocal());
		// Deactivates before entering the remote list, so only Premium (R) ends up current.
		controlador().inactivarListaActual();
		controlador().ingresarListaSeleccionada("Premium (R)", ServidorListas.URL + "premium.m3u", VariablesEstaticas.getCodigoRemoto());
		arrancar();
		return dialogoDelCajon(0, hijo);
	}

	/** Adds two channels, then opens a channels child of the drawer. */
	AlertDialog dialogoDeCanales(int hijo) {
		controlador().registrarCanal("Uno", "http://h/uno.m3u8");
		controlador().registrarCanal("Dos", "http://h/dos.mp4");
		arrancar();
		return dialogoDelCajon(1, hijo);
	}

	@Test
	public void verListasGuardadasYActivarLaElegida() {
		AlertDialog dialogo = dialogoDeListas(0);
		// Only Guardada (L) is listed, not the current Premium (R).
		assertEquals(1, dialogo.getListView().getCount());
		assertEquals("Guardada (L)", dialogo.getListView().getItemAtPosition(0).toString());

		// Pressing positive without tapping an item still makes the listed list current.
		pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Guardada (L)", controlador().getListaActual().getNombre());
		assertEquals("Premium (R)", controlador().getListasInactivasAgregadas().get(0).getNombre());
		arrancar(siguienteActividad());
		// The opentv list saved as Guardada (L) fills tab 0 with three channels.
		assertEquals(3, grilla(0).getAdapter().getCount());
	}

	@Test
	public void eliminarListasGuardadasBorraFilaYArchivo() {
		AlertDialog dialogo = dialogoDeListas(1);
		File archivo = new File(app().getDir("listas", Context.MODE_PRIVATE), "Guardada (L).m3u");
		assertTrue(archivo.exists());
		elegir(dialogo, 0);
		// Checking item 0 and deleting removes the local list's row and its file; the remote list
		// stays.
		pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);

		List<ListaM3U> listas = controlador().getListasAgregadas();
		assertEquals(1, listas.size());
		assertEquals("Premium (R)", listas.get(0).getNombre());
		assertFalse(archivo.exists());
	}

	@Test
	public void sinListasNiCanalesGuardadosAvisa() {
		arrancar();
		tocarCajon(0, 1);
		esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app().getString(R.string.noSeEncontraronListas), ShadowToast.getTextOfLatestToast());

		tocarCajon(1, 0);
		// Each empty case shows its own toast, so the second wait counts to two.
		esperar(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(app().getString(R.string.noSeEncontraronCanales), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cargaDelCajonQueTerminaTrasActualizarNoMuestraNada() {
		controlador().registrarCanal("Uno", "http://h/uno.m3u8");
		arrancar();
		// The drawer load starts, and refresh finishes the activity before that load ends.
		cerrarAntesDeQueTermine(() -> {
			tocarCajon(1, 0);
			shadowOf(actividad).clickMenuItem(R.id.action_refresh);
		});
		assertTrue(ultimoDialogo() instanceof ProgressDialog);
		// The progress dialog is still the latest dialog and is no longer shown, so no channels
		// dialog followed.
		assertFalse(ultimoDialogo().isShowing());
	}

	@Test
	public void verCanalesAgregadosYReproducirElElegido() {
		AlertDialog dialogo = dialogoDeCanales(0);
		assertEquals(2, dialogo.getListView().getCount());

		// Tapping item 1 plays Dos, so the items follow the stored order.
		elegir(dialogo, 1);
		Intent intent = siguienteActividad();
		assertEquals(ReproductorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://h/dos.mp4", intent.getStringExtra("url"));
		assertEquals("Dos", intent.getStringExtra("nombre"));
	}

	@Test
	public void eliminarCanalesAgregados() {
		AlertDialog dialogo = dialogoDeCanales(1);
		elegir(dialogo, 0);
		pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);

		List<Canal> canales = controlador().getListaDeCanales();
		assertEquals(1, canales.size());
		assertEquals("Dos", canales.get(0).getNombre());
	}

	@Test
	public void descargarIconosDeUnZipYMostrarlosEnLaGrilla() {
		controlador().ingresarListaSeleccionada("Sports (R)", SPORTS, VariablesEstaticas.getCodigoRemoto());
		arrancar();
		// Icon colour of the fourth cell before any pack is downloaded, compared below with the
		// colour after the zip.
		assertEquals(Color.rgb(220, 170, 30), PestaniasTest.colorIcono(grilla(0).getChildAt(3)));

		// Three URLs in turn, an m3u, a missing zip and a real zip; only the last leaves
		// packicons.zip in the tmp directory.
		for (String texto : new String[] { SPORTS, ServidorListas.URL + "falta.zip", ServidorListas.URL + "iconos.zip" }) {
			// Group 2 has no children, so tapping it opens the icons dialog directly.
			tocarCajon(2, -1);
			AlertDialog dialogo = ultimoDialogo();
			((EditText) dialogo.findViewById(R.id.urlIcons)).setText(texto);
			pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
			esperar(() -> !ultimoDialogo().isShowing());
			assertEquals(texto.endsWith("iconos.zip"), new File(app().getDir("tmp", Context.MODE_PRIVATE), "packicons.zip").exists());
		}

		// The zip's images are unpacked into the imagenes directory, and after refresh the grid
		// shows the new icon.
		assertTrue(new File(app().getDir("imagenes", Context.MODE_PRIVATE), "canal_motor.png").exists());
		shadowOf(actividad).clickMenuItem(R.id.action_refresh);
		arrancar(siguienteActividad());
		assertEquals(Color.rgb(0, 160, 120), PestaniasTest.colorIcono(grilla(0).getChildAt(3)));
	}

	@Test
	public void ayudaYAcercaDe() {
		arrancar();
		tocarCajon(3, -1);
		assertEquals(app().getString(R.string.textoAyuda), shadowOf(ultimoDialogo()).getMessage().toString());

		tocarCajon(4, -1);
		AlertDialog acercaDe = ultimoDialogo();
		assertEquals("2.3 (12)", ((TextView) acercaDe.findViewById(R.id.textVersion)).getText().toString());
		Uri tienda = Uri.parse("market://details?id=com.syvoto.onlinesportsiptv");

		acercaDe.findViewById(R.id.buttonCalificar).performClick();
		assertEquals(tienda, siguienteActividad().getData());
		long ahora = SystemClock.uptimeMillis();
		// A touch on the rating bar also opens the store page.
		acercaDe.findViewById(R.id.ratingBar1).dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(tienda, siguienteActividad().getData());
		acercaDe.findViewById(R.id.buttonFace).performClick();
		// The last button opens a web page, and the test checks only its host.
		assertEquals("www.facebook.com", siguienteActividad().getData().getHost());
	}
}
