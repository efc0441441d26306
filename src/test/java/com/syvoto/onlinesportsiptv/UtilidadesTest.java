/*
 * Tests Utilidades under Robolectric: parsing M3U text into Canal objects with llenarCanales,
 * building icon names, listing categories, checking URLs and unpacking zip files. leer writes the
 * given text as UTF-8 to a new temporary file and parses it into a new list, so each parse starts
 * empty. The expected values spell out the parser's rules: uppercased categories, MI LISTA for
 * names without a category, and RTMP options split off the link.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	List<Canal> leer(String m3u) throws Exception {
		File archivo = carpeta.newFile();
		Files.write(archivo.toPath(), m3u.getBytes("UTF-8"));
		List<Canal> canales = new ArrayList<Canal>();
		// llenarCanales fills the list it is given from the file at the path, using the
		// application context.
		Utilidades.llenarCanales(canales, archivo.getPath(), true, RuntimeEnvironment.getApplication());
		return canales;
	}

	@Test
	public void llenarCanalesLeeNombreCategoriaRtmpYSaltaLineasInvalidas() throws Exception {
		List<Canal> canales = leer("#EXTM3U\n"
				+ "#EXTINF:-1,Futbol:Gol TV\nhttp://host/gol.m3u8\n"
				+ "#EXTINF:-1,Canal Suelto\nftp://host/no-es-stream\nhttp://host/suelto.m3u8\n"
				+ "-- comentario\n\n"
				+ "#EXTINF:-1,Tenis:Tenis HD\nrtmp://host/app playpath=tenis swfUrl=http://host/p.swf live=1\n");

		// Three channels: the ftp line after "Canal Suelto" fails the URL check and is skipped,
		// the next http line becomes its link, and the comment and blank lines add nothing.
		assertEquals(3, canales.size());
		assertEquals("Gol TV", canales.get(0).getNombre());
		// The category is the text before the colon, uppercased; "Gol TV" gives icon name
		// "Gol_TV", and a plain http link carries no options map.
		assertEquals("FUTBOL", canales.get(0).getCategoria());
		assertEquals("Gol_TV", canales.get(0).getNombreIcono());
		assertNull(canales.get(0).getOptions());

		assertEquals("Canal Suelto", canales.get(1).getNombre());
		// A name with no colon lands in the MI LISTA category.
		assertEquals("MI LISTA", canales.get(1).getCategoria());
		assertEquals("http://host/suelto.m3u8", canales.get(1).getLink());

		Canal rtmp = canales.get(2);
		// The RTMP line splits at spaces: the base link gains a trailing slash, and playpath,
		// swfUrl and live become rtmp_ keys in lower case.
		assertEquals("rtmp://host/app/", rtmp.getLink());
		assertEquals("tenis", rtmp.getOptions().get("rtmp_playpath"));
		assertEquals("http://host/p.swf", rtmp.getOptions().get("rtmp_swfurl"));
		assertEquals("1", rtmp.getOptions().get("rtmp_live"));

		// A leading space, which the URL check allows, and an RTMP line with playpath but no space.
		canales = leer("#EXTINF:-1,A\n rtmp://host/a playpath=x\n#EXTINF:-1,B\nrtmp://host/b/playpath=y\n"
				+ "#EXTINF:-1,C\n http://host/c.m3u8\n");
		// Both the leading-space line and the playpath joined by a slash are taken as RTMP, and
		// the leading space is trimmed from the stored link.
		assertEquals(3, canales.size());
		assertEquals("rtmp://host/a/", canales.get(0).getLink());
		assertEquals("x", canales.get(0).getOptions().get("rtmp_playpath"));
		assertEquals("http://host/c.m3u8", canales.get(2).getLink());
	}

	@Test
	public void nombreIconoSinEspaciosConMasYSinSiglaDePais() {
		// Trims, joins words with underscores, writes "+" as "mas" and drops a trailing country
		// word such as ARG or Mex, but leaves ESP alone when it is fused into the name.
		assertEquals("Canal_Uno", Utilidades.getNombreIcono(" Canal Uno "));
		assertEquals("ESPN_mas", Utilidades.getNombreIcono("ESPN +"));
		assertEquals("Fox_Sports", Utilidades.getNombreIcono("Fox Sports ARG"));
		assertEquals("Televisa", Utilidades.getNombreIcono("Televisa Mex"));
		assertEquals("CanalESP", Utilidades.getNombreIcono("CanalESP"));
	}

	@Test
	public void categoriasSinRepetirEnOrdenDeAparicion() throws Exception {
		List<Canal> canales = leer("#EXTINF:-1,Futbol:A\nhttp://h/a\n#EXTINF:-1,Cine:B\nhttp://h/b\n"
				+ "#EXTINF:-1,futbol:C\nhttp://h/c\n");
		// "futbol" uppercases to FUTBOL, so it is not listed twice and order is first appearance;
		// an empty channel list gives null rather than an empty list.
		assertEquals(List.of("FUTBOL", "CINE"), Utilidades.getCategorias(canales));
		assertNull(Utilidades.getCategorias(new ArrayList<Canal>()));
	}

	@Test
	public void urlsDeStreamingListasYZip() {
		// A streaming URL needs a known scheme and a stream-like ending with no spaces, so .html,
		// a space and ftp each fail.
		assertTrue(Utilidades.isUrlStreamingValid("http://h/canal.m3u8"));
		assertTrue(Utilidades.isUrlStreamingValid("rtmp://h/app"));
		assertTrue(Utilidades.isUrlStreamingValid("mms://h/video.wmv"));
		assertFalse(Utilidades.isUrlStreamingValid("http://h/pagina.html"));
		assertFalse(Utilidades.isUrlStreamingValid("http://h/con espacio.mp4"));
		assertFalse(Utilidades.isUrlStreamingValid("ftp://h/video.mp4"));

		// An M3U link needs a web scheme, so a file URL fails even with the .m3u ending.
		assertTrue(Utilidades.isM3U("https://h/lista.m3u"));
		assertFalse(Utilidades.isM3U("file:///sdcard/lista.m3u"));
		assertFalse(Utilidades.isM3U("http://h/video.mp4"));

		// A zip link needs both a web scheme and the .zip ending.
		assertTrue(Utilidades.isZipValido("http://h/iconos.zip"));
		assertFalse(Utilidades.isZipValido("iconos.zip"));
		assertFalse(Utilidades.isZipValido("http://h/lista.m3u"));
	}

	@Test
	public void descomprimirZipConSubcarpetasSaltaEntradasQueSalenDeLaCarpeta() throws Exception {
		File zip = carpeta.newFile("pack.zip");
		try (ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entry escaping with ".." must be skipped, while nested entries are written under
			// destino with their folders created.
			salida.putNextEntry(new ZipEntry("../fuera.png"));
			salida.write(1);
			salida.putNextEntry(new ZipEntry("pack/"));
			salida.putNextEntry(new ZipEntry("pack/hd/cine.png"));
			salida.write(5);
			salida.putNextEntry(new ZipEntry("gol_tv.png"));
			salida.write(new byte[] { 7, 8 });
		}
		File destino = carpeta.newFolder("imagenes");

		assertTrue(Utilidades.descomprimirZip(zip.getPath(), destino.getPath()));
		assertArrayEquals(new byte[] { 7, 8 }, Files.readAllBytes(new File(destino, "gol_tv.png").toPath()));
		assertFalse(new File(carpeta.getRoot(), "fuera.png").exists());
		assertArrayEquals(new byte[] { 5 }, Files.readAllBytes(new File(destino, "pack/hd/cine.png").toPath()));

		// A missing zip file gives false instead of throwing.
		assertFalse(Utilidades.descomprimirZip(new File(carpeta.getRoot(), "falta.zip").getPath(), destino.getPath()));
	}
}
