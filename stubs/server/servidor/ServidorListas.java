/*
 * Stand-in for the lists server behind MainActivity.URL_LISTAS (a server that can't be had
 * here): a static HTTP server on loopback over the files of stubs/data (listas.properties, an
 * M3U per list, the logos and an icon pack), on the port that listas.properties names.
 */
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ServidorListas {

	public static final String URL = "http://127.0.0.1:8765/";
	/** The setting that points MainActivity.URL_LISTAS at a lists server. */
	public static final String PROPIEDAD_LISTAS = "onlinesportsiptv.listas";
	private static final Path DATOS = Paths.get("stubs", "data").toAbsolutePath().normalize();

	private ServidorListas() {
	}

	/**
	 * Starts the server once per JVM (Robolectric's sandboxes each load this class anew, so the
	 * setting marks that it runs) and points the app at it.
	 */
	public static synchronized void iniciar() throws Exception {
		if (System.getProperty(PROPIEDAD_LISTAS) != null) {
			return;
		}
		HttpServer servidor = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
		servidor.createContext("/", intercambio -> {
			Path archivo = DATOS.resolve(intercambio.getRequestURI().getPath().substring(1)).normalize();
			byte[] cuerpo = archivo.startsWith(DATOS) && Files.isRegularFile(archivo)
					? Files.readAllBytes(archivo) : null;
			intercambio.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				if (cuerpo != null) {
					salida.write(cuerpo);
				}
			}
		});
		// Started from a daemon thread, so that the server's own thread is a daemon too and
		// does not keep the JVM alive after the tests.
		Thread arranque = new Thread(servidor::start);
		arranque.setDaemon(true);
		arranque.start();
		arranque.join();
		System.setProperty(PROPIEDAD_LISTAS, URL + "listas.properties");
	}
}
