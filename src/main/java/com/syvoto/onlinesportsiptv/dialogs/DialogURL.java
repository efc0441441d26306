/*
 * Collects a name and a URL, and either plays a single stream or loads an M3U list, depending on
 * what the URL turns out to be. The positive button plays a stream, or saves an M3U list to
 * private storage under the name plus the local identifier. The neutral button plays a stream the
 * same way, or opens the list straight from its URL under the remote identifier. List paths end in
 * cargarFragmento, which marks the list as the only active one in the database and then swaps in
 * FragmentMiLista. Only after that does it restart the activity. setUrlLista and setNombreLista
 * are optional and only prefill the two fields.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.ReproductorActivity;
import com.syvoto.onlinesportsiptv.adaptadores.MyPageAdapter;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;
import com.syvoto.onlinesportsiptv.fragments.FragmentVacio;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;
import com.syvoto.onlinesportsiptv.util.VariablesEstaticas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * dialogo para crear las validaciones del dialogo para cargar un streaming o
 * una lista desde una url
 */
public class DialogURL extends DialogFragment {
	EditText editTextNombre;
	EditText editTextUrl;
	OnlineTvController controller;
	/**
	 * Rebuilt on each button press and filled by Utilidades.llenarCanales; it is used only for the
	 * channel-count checks.
	 */
	private List<Canal> listaCanales = null;
	private static final int CONTENEDOR_AGREGADOS = R.id.contenedor;
	private static final int CONTENEDOR_VACIO = R.id.contenedor1;
	/**
	 * When null, the fields start empty; when set, both fields are prefilled and nombreLista is
	 * shown even if empty.
	 */
	String urlLista = null;

	String nombreLista = "";

	public void setUrlLista(String url) {

		this.urlLista = url;
	}

	public void setNombreLista(String nombre) {
		this.nombreLista = nombre;
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Create an instance of the dialog to add the external links to the
		// streaming or list
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_url, null);
		editTextNombre = (EditText) view.findViewById(R.id.nombreLista);
		editTextUrl = (EditText) view.findViewById(R.id.urlLista);

		// Prefilling depends only on urlLista, so setting a name without a URL has no effect.
		if (urlLista != null) {
			editTextNombre.setText(nombreLista);
			editTextUrl.setText(urlLista);
		}

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(view);

		// Add the buttons
		builder.setPositiveButton(R.string.abrirLocalmente,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// A single stream URL is tested before the M3U check, so a URL that passes
						// both is always treated as a stream.
						if (Utilidades.isUrlStreamingValid(editTextUrl
								.getText().toString().trim())) {
							if (editTextNombre.getText().toString().trim()
									.length() == 0) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarNombreCanal),
										Toast.LENGTH_SHORT).show();
								return;

							}

							registrarCanal(editTextNombre.getText().toString()
									.trim(), editTextUrl.getText().toString()
									.trim());
							lanzarReproductor();
						} else if (Utilidades.isM3U(editTextUrl.getText()
								.toString().trim())) {

							// The list is read and counted before the name is checked, so an
							// oversized list is reported even when the name is also empty.
							listaCanales = new ArrayList<Canal>();
							Utilidades.llenarCanales(listaCanales, editTextUrl
									.getText().toString().trim(), false,
									getActivity());
							// The limit is exclusive: with a maximum of 500, a list of 500
							// channels passes and 501 is rejected, and the toast appends the limit
							// number.
							if (listaCanales.size() > VariablesEstaticas
									.getNumeroMaxCanales()) {
								Toast.makeText(
										getActivity(),
										getResources()
												.getString(
														R.string.verificarCantidadCanales)
												+ VariablesEstaticas
														.getNumeroMaxCanales(),
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (editTextNombre.getText().toString().trim()
									.length() == 0) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarNombreLista),
										Toast.LENGTH_SHORT).show();
								return;
							}
							// An empty result means the URL produced no channels, so nothing is
							// saved or loaded and the list-URL warning is shown.
							if (listaCanales.size() > 0) {
								// The stored copy is named name, a space and the local identifier,
								// for example "Futbol" plus the identifier, and that same string
								// is used for the database entry and the file path.
								if (!guardarLista(
										editTextNombre
												.getText()
												.toString()
												.trim()
												+ " "
												+ VariablesEstaticas
														.getIdentificadorListaLocal(),
										editTextUrl.getText().toString().trim())) {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.errorGuardandoLista),
											Toast.LENGTH_SHORT).show();
									return;
								}
								esconderTeclado();
								// For a local list the fragment gets the path inside the app's
								// private "listas" directory instead of the typed URL, with the
								// local code.
								cargarFragmento(editTextNombre.getText()
										.toString().trim()
										+ " "
										+ VariablesEstaticas
												.getIdentificadorListaLocal(),
										rutaListaLocal(editTextNombre.getText()
												.toString().trim()
												+ " "
												+ VariablesEstaticas
														.getIdentificadorListaLocal()),
										VariablesEstaticas
												.getCodigoLocal());

							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarUrlLista),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// Same checks as the positive button, but a list is not copied to storage: the fragment is
		// loaded from the typed URL with the remote identifier and remote code.
		builder.setNeutralButton(R.string.actualizarDesdeUrl,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (Utilidades.isUrlStreamingValid(editTextUrl
								.getText().toString().trim())) {
							if (editTextNombre.getText().toString().trim()
									.length() == 0) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarNombreCanal),
										Toast.LENGTH_SHORT).show();
								return;

							}

							registrarCanal(editTextNombre.getText().toString()
									.trim(), editTextUrl.getText().toString()
									.trim());
							lanzarReproductor();
						} else if (Utilidades.isM3U(editTextUrl.getText()
								.toString().trim())) {

							listaCanales = new ArrayList<Canal>();
							Utilidades.llenarCanales(listaCanales, editTextUrl
									.getText().toString().trim(), false,
									getActivity());
							if (listaCanales.size() > VariablesEstaticas
									.getNumeroMaxCanales()) {
								Toast.makeText(
										getActivity(),
										getResources()
												.getString(
														R.string.verificarCantidadCanales)
												+ VariablesEstaticas
														.getNumeroMaxCanales(),
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (editTextNombre.getText().toString().trim()
									.length() == 0) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarNombreLista),
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (listaCanales.size() > 0) {
								esconderTeclado();
								cargarFragmento(
										editTextNombre.getText().toString()
												.trim()
												+ " "
												+ VariablesEstaticas
														.getIdentificadorListaRemota(),
										editTextUrl.getText().toString().trim(),
										VariablesEstaticas.getCodigoRemoto());
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.verificarUrlLista),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});


		// Create the AlertDialog
		return builder.create();
	}

	/**
	 * oculta el dialogo del teclado
	 */
	private void esconderTeclado() {
		// Uses the URL field's window token, which is valid while the dialog is shown, so it must
		// run before the dialog or activity goes away.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextUrl.getWindowToken(), 0);

	}

	/**
	 * inserta en la base de datos la lista seleccionada informando siempre para
	 * un inactivar la lista seleccionada antes
	 * 
	 * @param encabezado
	 * @param ruta
	 * @param codigo
	 * @return
	 */
	private boolean insertarListaSeleccionada(String encabezado, String ruta,
			int codigo) {

		// Deactivates the current list first; then, through short-circuit evaluation, a row is
		// inserted only when existeLista found no matching path to reactivate, which keeps the
		// same path from being stored twice.
		controller = new OnlineTvController(getActivity());
		return controller.inactivarListaActual()
				&& (existeLista(ruta) || controller.ingresarListaSeleccionada(
						encabezado, ruta, codigo));
	}

	/**
	 * verifica si la lista ya se encuentra registrada
	 * 
	 * @param url
	 * @return
	 */
	private boolean existeLista(String url) {
		// Reads the controller field that insertarListaSeleccionada assigns just before, so this
		// method must only be called from there.
		List<ListaM3U> listaM3Us = controller.getListasAgregadas();
		// Paths are compared after trimming both sides; a match whose activation fails does not
		// end the loop, and the next match is tried.
		for (ListaM3U lista : listaM3Us)
			if (lista.getRuta().trim().equals(url.trim())
					&& controller.activarListaActual(lista.getCodigo()))
				return true;

		return false;
	}

	/**
	 * registra el canal remoto
	 * 
	 * @param name
	 * @param url
	 * @return
	 */
	private boolean registrarCanal(String name, String url) {
		// Uses a fresh controller for each call; the boolean result is not checked by either
		// button, which go on to launch the player.
		controller = new OnlineTvController(getActivity());
		return controller.registrarCanal(name, url);
	}

	/**
	 * carga el proximo fragmento MiLista
	 * 
	 * @param nombre
	 * @param url
	 * @param codigo
	 */
	private void cargarFragmento(String nombre, String url, int codigo) {
		// The replace is queued before the database step so that, if that step fails, returning
		// without commit drops the transaction and the screen stays as it was.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		replaceFragment(fragmentTransaction, url);
		if (!insertarListaSeleccionada(nombre, url, codigo)) {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.errorGuardandoLista),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Commit, finish and relaunch run in this order so the activity is rebuilt after the new
		// list is marked active.
		fragmentTransaction.commit();
		getActivity().finish();
		getActivity().startActivity(getActivity().getIntent());

		Toast.makeText(getActivity(),
				getResources().getString(R.string.listaGuardada),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * crea el fragmento Mi lista
	 * 
	 * @param ruta
	 * @return
	 */
	private Fragment getFragmentAgregados(String ruta) {
		FragmentMiLista fragmentAdded = new FragmentMiLista();
		FragmentMiLista.setContext(getActivity());
		fragmentAdded.setUrlLocal(Utilidades.isListaLocal(ruta));
		fragmentAdded.setUrl(ruta);
		fragmentAdded.setListaCanales(null);
		return fragmentAdded;
	}

	/**
	 * guarda la lista en la memoria interna entregando el error si ocurre
	 * algun problema
	 * 
	 * @param nombreLista
	 * @param rutaLista
	 * @return
	 */
	private boolean guardarLista(String nombreLista, String rutaLista) {
		return Utilidades.guardarListaInterna(nombreLista, rutaLista,
				getActivity());
	}

	/**
	 * crea la ruta donde se almacena la lista localmente
	 * 
	 * @param nombre
	 * @return
	 */
	private String rutaListaLocal(String nombre) {
		// getDir gives an app-private directory for "listas" and creates it if needed; for name
		// "Futbol" the result is that directory's absolute path plus "/Futbol.m3u".
		ContextWrapper cw = new ContextWrapper(getActivity());
		File dir = cw.getDir("listas", Context.MODE_PRIVATE);
		File file = new File(dir, nombre + ".m3u");
		return file.getAbsolutePath();
	}

	/**
	 * determina si el fragmento vacio se encuentra instanciado
	 * 
	 * @return
	 */
	private boolean isFragmentVacio() {
		// A new adapter is built only to look at page 0; if that page is FragmentVacio, the list
		// goes into contenedor1, otherwise into contenedor.
		MyPageAdapter adapterAux = new MyPageAdapter(getFragmentManager(),
				getActivity());
		Fragment fragment = adapterAux.getItem(0);
		return fragment instanceof FragmentVacio;
	}

	private void replaceFragment(FragmentTransaction fragmentTransaction,
			String url) {
		if (isFragmentVacio())
			fragmentTransaction.replace(CONTENEDOR_VACIO,
					getFragmentAgregados(url));
		else
			fragmentTransaction.replace(CONTENEDOR_AGREGADOS,
					getFragmentAgregados(url));
	}

	/**
	 * lanzamiento del reproductor de video con el canal creado para el
	 * streaming o lista
	 */
	private void lanzarReproductor() {

		// ReproductorActivity receives the trimmed URL and name, an icon name derived from the
		// name, and a null "options" entry.
		Bundle parametros = new Bundle();

		parametros.putString("url", editTextUrl.getText().toString()
				.trim());

		parametros.putString("nombre", editTextNombre.getText()
				.toString().trim());
		// seteando icono
		parametros.putString("nombreIcono",
				Utilidades.getNombreIcono(editTextNombre.getText().toString()
						.trim()));

		// pasando las opciones
		parametros.putSerializable("options", null);

		// realizando el llamado al reproductor de videos
		Intent reproductor = new Intent(getActivity(), ReproductorActivity.class);

		reproductor.putExtras(parametros);
		// The keyboard is hidden before starting the player, while the dialog's URL field still
		// has a window token.
		esconderTeclado();
		getActivity().startActivity(reproductor);

	}
}
