/*
 * Shows the saved M3U lists by name in a single-choice dialog and, on OK, makes the chosen one the
 * active list through OnlineTvController. It then swaps the chosen list's FragmentMiLista into the
 * container and restarts the host activity so the new list is loaded. setListasLocalesM3U and
 * setContext must both be called before the dialog is shown, because onCreateDialog reads the list
 * and the OK handler uses the context for the controller and the toast.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;

/**
 * dialogo para crear las validaciones del seleccionador de listas de los canales o url streaming
 */
public class DialogListasAgregadas extends DialogFragment {

	/**
	 * Saved lists whose positions match the dialog rows, so a row index selects the entry here
	 * directly.
	 */
	ArrayList<ListaM3U> listasLocalesM3U;
	OnlineTvController controller;
	Context context;
	/**
	 * Starts at 0 to match the row that setSingleChoiceItems checks first, so pressing OK without
	 * tapping a row picks the first list.
	 */
	int seleccionado = 0;
	private static final int CONTENEDOR_AGREGADOS = R.id.contenedor;

	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		TextView title = new TextView(getActivity());
		title.setText(R.string.tittleDialogListasAgregadas);
		title.setBackgroundColor(Color.argb(255, 0, 128, 0));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		builder.setCustomTitle(title);

		// Copies only the names into an array sized to the list, because the single-choice builder
		// takes labels, not list objects.
		CharSequence[] listaChar = new CharSequence[listasLocalesM3U.size()];
		for (int i = 0; i < listasLocalesM3U.size(); i++) {
			listaChar[i] = listasLocalesM3U.get(i).getNombre();
		}
		// Each tap overwrites seleccionado; only the value held when OK is pressed is used.
		builder.setSingleChoiceItems(listaChar, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						seleccionado = which;
					}
				});
		// Add the buttons
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// A failed activation only shows the error toast, leaving the fragment and
						// the activity unchanged.
						if (!activarListaSeleccionada(seleccionado)) {
							Toast.makeText(
									context,
									getResources().getString(
											R.string.errorGuardandoLista),
									Toast.LENGTH_SHORT).show();

						} else {
							// The replacement fragment is built from the chosen entry's ruta, so
							// local and remote lists both open in FragmentMiLista.
							FragmentManager manager = getFragmentManager();
							FragmentTransaction fragmentTransaction = manager
									.beginTransaction();
							fragmentTransaction.replace(CONTENEDOR_AGREGADOS,
									getFragmentMiLista(listasLocalesM3U
											.get(seleccionado).getRuta()));
							fragmentTransaction.commit();
							// Finishing and relaunching with the same intent rebuilds the
							// activity, so it starts again from the newly activated list.
							getActivity().finish();
							getActivity().startActivity(getActivity().getIntent());
						}
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});

		// Create the AlertDialog
		return builder.create();
	}

	/**
	 * activa la lista seleccionada en "lista seleccionada local activa"
	 */
	private boolean activarListaSeleccionada(int pos) {
		// Short-circuit order matters: the current list is deactivated first, and the chosen
		// list's codigo is activated only if that succeeds, so a failed deactivation never leaves
		// two lists active.
		controller = new OnlineTvController(context);
		return controller.inactivarListaActual()
				&& controller.activarListaActual(listasLocalesM3U.get(pos)
						.getCodigo());
	}

	private Fragment getFragmentMiLista(String ruta) {
		FragmentMiLista fragmentAdded = new FragmentMiLista();
		// setContext is called on the class rather than the instance, so the context is shared by
		// every FragmentMiLista.
		FragmentMiLista.setContext(context);
		fragmentAdded.setUrlLocal(Utilidades.isListaLocal(ruta));
		fragmentAdded.setUrl(ruta);
		fragmentAdded.setListaCanales(null);
		return fragmentAdded;
	}

	public void setListasLocalesM3U(ArrayList<ListaM3U> listasLocalesM3U) {
		this.listasLocalesM3U = listasLocalesM3U;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
