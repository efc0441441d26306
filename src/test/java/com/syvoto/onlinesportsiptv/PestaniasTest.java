/*
 * Drives MainActivity through its tabs end to end: each test starts it with the PruebaApp helpers,
 * waits for a tab's grid to fill from the loopback lists server, then taps cells and checks the
 * intent that would open ReproductorActivity or a YouTube page. Cells are identified by their
 * upper text and by one pixel of their icon bitmap, so a colour check tells which picture the grid
 * loaded. Device-list tests first write a list file into external storage's Download folder, then
 * go through the welcome dialog and its file picker.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;
import com.syvoto.onlinesportsiptv.fragments.FragmentOpenTV;
import com.syvoto.onlinesportsiptv.fragments.FragmentSports;
import com.syvoto.onlinesportsiptv.fragments.FragmentVacio;
import com.syvoto.onlinesportsiptv.fragments.FragmentVarios;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import servidor.ServidorListas;

public class PestaniasTest extends PruebaApp {

	/**
	 * getChildAt counts only laid-out child views, so posicion has to be a cell that is currently
	 * on screen.
	 */
	static String nombre(GridView grilla, int posicion) {
		return ((TextView) grilla.getChildAt(posicion).findViewById(R.id.textView_superior)).getText().toString();
	}

	static int colorIcono(View celda) {
		// Samples one pixel at (32, 32), so the icon bitmap must be at least 33 pixels wide and
		// high; an icon set as anything other than a BitmapDrawable makes the cast throw.
		return ((BitmapDrawable) ((ImageView) celda.findViewById(R.id.imageViewCanal)).getDrawable()).getBitmap().getPixel(32, 32);
	}

	/** Taps a channel and answers the player's intent (the interstitial stand-in closes at once). */
	static Intent reproducir(GridView grilla, int posicion) {
		tocar(grilla, posicion);
		// getNextStartedActivity hands out recorded starts in order and removes them, so an
		// earlier unread start would be returned here instead of the player's.
		Intent intent = siguienteActividad();
		assertEquals(ReproductorActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void sportsMuestraLogosDelServidorYReproduceElCanalRtmp() {
		arrancar();
		GridView grilla = grilla(1);

		// The Sports tab lists four channels, and its first logo is also kept as a file in the
		// app's private imagenes directory.
		assertEquals(4, grilla.getAdapter().getCount());
		assertEquals("ESPN +", nombre(grilla, 0));
		assertTrue(new File(app().getDir("imagenes", Context.MODE_PRIVATE), "espn_mas.png").exists());
		assertEquals(Color.rgb(200, 30, 30), colorIcono(grilla.getChildAt(0)));
		// No logo on the server for "Canal Motor": the default sports picture.
		assertEquals(Color.rgb(30, 140, 60), colorIcono(grilla.getChildAt(3)));

		// Position 2 is the RTMP entry: the intent carries the base link with a trailing slash,
		// the display name, the icon name with underscores and a HashMap of rtmp_ options split
		// from the list line.
		Intent intent = reproducir(grilla, 2);
		assertEquals("rtmp://127.0.0.1/live/", intent.getStringExtra("url"));
		assertEquals("Tennis Channel", intent.getStringExtra("nombre"));
		assertEquals("Tennis_Channel", intent.getStringExtra("nombreIcono"));
		HashMap<?, ?> opciones = (HashMap<?, ?>) intent.getSerializableExtra("options");
		assertEquals("tennis", opciones.get("rtmp_playpath"));
		assertEquals("1", opciones.get("rtmp_live"));
	}

	@Test
	public void premiumYOpenTvMuestranSusListasYReproducen() {
		arrancar();

		GridView premium = elegirPestania(2);
		assertEquals(3, premium.getAdapter().getCount());
		assertEquals("HBO", nombre(premium, 0));
		// Premium links point back at the same loopback server, so the expected URL is built from
		// ServidorListas.URL.
		assertEquals(ServidorListas.URL + "streams/hbo.m3u8", reproducir(premium, 0).getStringExtra("url"));

		GridView openTv = elegirPestania(3);
		assertEquals("Musica TV", nombre(openTv, 2));
		assertEquals(Color.rgb(180, 0, 160), colorIcono(openTv.getChildAt(2)));
		assertEquals("Musica TV", reproducir(openTv, 2).getStringExtra("nombre"));
	}

	@Test
	public void sinAnuncioCargadoElToqueAbreElReproductor() {
		arrancar();
		for (int pestania = 1; pestania <= 2; pestania++) {
			GridView grilla = elegirPestania(pestania);
			// A fresh InterstitialAd whose loadAd was never called reports isLoaded false, so this
			// checks that the tap reaches the player without the ad-closed path.
			ReflectionHelpers.setField(pagina(pestania), "mInterstitialAd", new InterstitialAd(actividad));
			assertEquals(nombre(grilla, 1), reproducir(grilla, 1).getStringExtra("nombre"));
		}
	}

	@Test
	public void listasQueNoSeDescargaronSeDescarganAlVolver() {
		// What a first download that failed leaves behind.
		for (Class<?> fragmento : new Class<?>[] { FragmentSports.class, FragmentVarios.class, FragmentOpenTV.class }) {
			// Static lists outlive an activity, so they are emptied before arrancar; each tab must
			// then download again and reach the usual counts of 4, 3 and 3.
			ReflectionHelpers.setStaticField(fragmento, "listaCanales", new ArrayList<Canal>());
		}
		arrancar();
		assertEquals(4, grilla(1).getAdapter().getCount());
		assertEquals(3, elegirPestania(2).getAdapter().getCount());
		assertEquals(3, elegirPestania(3).getAdapter().getCount());
	}

	@Test
	public void repeticionesAbreYouTubeOElReproductor() {
		arrancar();
		GridView grilla = elegirPestania(4);

		// In tab 4 the first entry opens a VIEW intent on a YouTube watch URL, while the second
		// goes to the player like a channel.
		tocar(grilla, 0);
		Intent youtube = siguienteActividad();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals(Uri.parse("https://www.youtube.com/watch?v=abcdefghijk"), youtube.getData());

		assertEquals("Final completa", reproducir(grilla, 1).getStringExtra("nombre"));
	}

	static File listaEnDispositivo(String nombre, String contenido) throws Exception {
		File carpeta = new File(Environment.getExternalStorageDirectory(), "Download");
		// mkdirs creates Download if it is missing; the FileWriter replaces any earlier file of
		// the same name.
		carpeta.mkdirs();
		File archivo = new File(carpeta, nombre);
		try (FileWriter escritor = new FileWriter(archivo)) {
			escritor.write(contenido);
		}
		return archivo;
	}

	/** With no active list, the device scan offers a list and picking it makes it active. */
	AlertDialog buscarEnDispositivo() {
		arrancar();
		assertTrue(pagina(0) instanceof FragmentVacio);
		// With no active list, page 0 is FragmentVacio and the welcome dialog is already showing
		// on start.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app().getString(R.string.bienvenida), shadowOf(ultimoDialogo()).getTitle());

		pagina(0).getView().findViewById(R.id.buttonCargarLista).performClick();
		// The scan runs as background work, so the picker is ready only once the newest alert
		// dialog has a list view.
		esperar(() -> ultimoDialogo().getListView() != null);
		return ultimoDialogo();
	}

	@Test
	public void listaDelDispositivoQuedaActivaYSeReproduce() throws Exception {
		File archivo = listaEnDispositivo("futbol.m3u",
				"#EXTM3U\n#EXTINF:-1,Futbol:Gol TV\nhttp://127.0.0.1:8765/streams/gol.m3u8\n");
		AlertDialog dialogo = buscarEnDispositivo();
		assertEquals("futbol.m3u", dialogo.getListView().getAdapter().getItem(0).toString());

		// Picking the file saves it as the current list, named from the file name without
		// extension plus " (D)" and keeping its absolute path, and then finishes the activity.
		shadowOf(dialogo).clickOnItem(0);
		ListaM3U actual = new OnlineTvController(app()).getListaActual();
		assertEquals("futbol (D)", actual.getNombre());
		assertEquals(archivo.getAbsolutePath(), actual.getRuta());
		assertTrue(actividad.isFinishing());

		// Restarts with the intent the finishing activity launched, so page 0 now shows
		// FragmentMiLista with the saved list.
		arrancar(siguienteActividad());
		assertTrue(pagina(0) instanceof FragmentMiLista);
		GridView miLista = grilla(0);
		assertEquals("Gol TV", nombre(miLista, 0));
		assertEquals("Gol TV", reproducir(miLista, 0).getStringExtra("nombre"));
	}

	@Test
	public void busquedaQueTerminaConLaActividadCerradaNoFalla() {
		arrancar();
		// Counting toasts before and after shows that a search whose result arrives after destroy
		// shows no message.
		int avisos = ShadowToast.shownToastCount();
		cerrarAntesDeQueTermine(() -> pagina(0).getView().findViewById(R.id.buttonCargarLista).performClick());
		assertEquals(avisos, ShadowToast.shownToastCount());
	}

	@Test
	public void listaXspfNoSeGuarda() throws Exception {
		listaEnDispositivo("videos.xspf", "<playlist/>");
		// An XSPF file is offered by the scan, but saving it fails: an error toast, no current
		// list, and the activity stays open.
		shadowOf(buscarEnDispositivo()).clickOnItem(0);

		assertEquals(app().getString(R.string.errorGuardandoLista), ShadowToast.getTextOfLatestToast());
		assertNull(new OnlineTvController(app()).getListaActual());
		assertFalse(actividad.isFinishing());
	}

	@Test
	public void reproductorReproduceLaUrlConSusOpcionesNombreEIcono() {
		arrancar();
		Intent intent = reproducir(grilla(1), 2);
		// Builds the player from the intent the grid produced, as the tap would; the VideoView's
		// private mUri and mHeaders fields show what the player was given.
		ReproductorActivity reproductor = Robolectric.buildActivity(ReproductorActivity.class, intent).setup().get();

		VideoView video = (VideoView) reproductor.findViewById(R.id.videoView);
		assertEquals(Uri.parse("rtmp://127.0.0.1/live/"), ReflectionHelpers.getField(video, "mUri"));
		assertEquals(intent.getSerializableExtra("options"), ReflectionHelpers.getField(video, "mHeaders"));
		assertEquals("Tennis Channel", ((TextView) reproductor.findViewById(R.id.textNombreCanal)).getText().toString());
		// Pixel (10, 10) of the header icon identifies which channel picture the player loaded.
		assertEquals(Color.rgb(120, 190, 40),
				((BitmapDrawable) ((ImageView) reproductor.findViewById(R.id.imageIconoCanal)).getDrawable()).getBitmap().getPixel(10, 10));
	}
}
