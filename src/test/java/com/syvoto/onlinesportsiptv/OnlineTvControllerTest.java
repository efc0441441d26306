/*
 * Calls OnlineTvController directly on the Robolectric application's database. One test adds,
 * deactivates, reactivates and deletes m3u lists so that one list stays current; the other
 * registers and deletes user channels. The first assertion relies on an empty store.
 */
package com.syvoto.onlinesportsiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.VariablesEstaticas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineTvControllerTest {

	/**
	 * Built for each test instance, on the application that Robolectric provides for that test.
	 */
	OnlineTvController controlador = new OnlineTvController(RuntimeEnvironment.getApplication());

	@Test
	public void unaSolaListaActivaTrasInactivarEIngresar() {
		assertNull(controlador.getListaActual());
		// Deactivating returns true even when no list is current.
		assertTrue(controlador.inactivarListaActual());
		controlador.ingresarListaSeleccionada("Uno (R)", "http://h/uno.m3u", VariablesEstaticas.getCodigoRemoto());
		assertTrue(controlador.inactivarListaActual());
		// The code constant sets the local flag: Dos, entered with the local code, reads back
		// isLocal true, and Uno reads back false.
		controlador.ingresarListaSeleccionada("Dos (D)", "/sdcard/dos.m3u", VariablesEstaticas.getCodigoLocal());

		ListaM3U actual = controlador.getListaActual();
		assertEquals("Dos (D)", actual.getNombre());
		assertTrue(actual.isLocal());
		List<ListaM3U> inactivas = controlador.getListasInactivasAgregadas();
		assertEquals(1, inactivas.size());
		assertEquals("Uno (R)", inactivas.get(0).getNombre());
		assertFalse(inactivas.get(0).isLocal());

		// Switching lists takes two calls, deactivate and then activate by code; && skips the
		// activation if deactivation fails.
		assertTrue(controlador.inactivarListaActual() && controlador.activarListaActual(inactivas.get(0).getCodigo()));
		assertEquals("Uno (R)", controlador.getListaActual().getNombre());
		assertEquals(2, controlador.getListasAgregadas().size());
		// actual is Dos, which is now inactive; deleting it leaves only Uno.
		assertTrue(controlador.eliminarListaSeleccionada(actual.getCodigo()));
		assertEquals(1, controlador.getListasAgregadas().size());
	}

	@Test
	public void canalesAgregadosYEliminados() {
		assertTrue(controlador.registrarCanal("Gol TV ARG", "http://h/gol.m3u8"));
		assertTrue(controlador.registrarCanal("Cine +", "http://h/cine.mp4"));

		List<Canal> canales = controlador.getListaDeCanales();
		assertEquals(2, canales.size());
		// The icon name comes from the channel name: Gol TV ARG becomes Gol_TV.
		assertEquals("Gol_TV", canales.get(0).getNombreIcono());
		assertEquals("http://h/cine.mp4", canales.get(1).getLink());

		assertTrue(controlador.eliminarCanal(canales.get(0).getCodigo()));
		// A second delete of the same code finds no row and returns false.
		assertFalse(controlador.eliminarCanal(canales.get(0).getCodigo()));
		assertEquals("Cine +", controlador.getListaDeCanales().get(0).getNombre());
	}
}
