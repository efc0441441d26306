/*
 * Shows the saved channels as a multi-choice list; on the delete button each checked one is
 * removed from the database by its code through OnlineTvController. setListaCanales must run
 * before the dialog is created, and cancel changes nothing.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;

import java.util.List;

/**
 * Muestra los canales agregados para marcar y eliminar los elegidos de la base de datos.
 */
public class DialogEliminarCanalesAgregados extends DialogFragment {

	List<Canal> listaCanales;
	boolean[] elegidos;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CharSequence[] nombres = new CharSequence[listaCanales.size()];
		for (int i = 0; i < listaCanales.size(); i++) {
			nombres[i] = listaCanales.get(i).getNombre();
		}
		// A new all-false array is made each time the dialog is created, so nothing starts
		// checked; the same array is the initial state and the record that the listener updates.
		elegidos = new boolean[nombres.length];
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.tittleDialogEliminarCanales)
				.setMultiChoiceItems(nombres, elegidos, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean marcado) {
						elegidos[which] = marcado;
					}
				})
				.setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						OnlineTvController controller = new OnlineTvController(getActivity());
						for (int i = 0; i < elegidos.length; i++) {
							if (elegidos[i]) {
								// Deletes one channel per call; the boolean that eliminarCanal
								// returns is ignored, and with nothing checked no call is made.
								controller.eliminarCanal(listaCanales.get(i).getCodigo());
							}
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	public void setListaCanales(List<Canal> listaCanales) {
		this.listaCanales = listaCanales;
	}
}
