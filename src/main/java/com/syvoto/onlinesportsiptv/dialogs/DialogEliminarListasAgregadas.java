/*
 * Lists the saved m3u lists for multi-choice deletion. On the delete button each checked list's
 * row is removed by code, and the internal-storage file is deleted as well, by list name through
 * Utilidades.eliminarListaInterna, only when that removal returns true and the list is local.
 * setListasLocalesM3U must run before the dialog is created.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;

/**
 * Muestra las listas guardadas para marcar y eliminar las elegidas; de una lista local se borra
 * tambien el archivo guardado en la memoria interna.
 */
public class DialogEliminarListasAgregadas extends DialogFragment {

	ArrayList<ListaM3U> listasLocalesM3U;
	boolean[] elegidas;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CharSequence[] nombres = new CharSequence[listasLocalesM3U.size()];
		for (int i = 0; i < listasLocalesM3U.size(); i++) {
			nombres[i] = listasLocalesM3U.get(i).getNombre();
		}
		elegidas = new boolean[nombres.length];
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.tittleDialogEliminarListas)
				.setMultiChoiceItems(nombres, elegidas, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean marcado) {
						elegidas[which] = marcado;
					}
				})
				.setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						OnlineTvController controller = new OnlineTvController(getActivity());
						for (int i = 0; i < elegidas.length; i++) {
							// Every index is fetched, checked or not. The order of the && tests
							// stops early, so an unchecked list is never deleted and a failed row
							// deletion leaves the file in place. For example, a checked remote
							// list loses its row, but with isLocal false no file is touched.
							ListaM3U lista = listasLocalesM3U.get(i);
							if (elegidas[i] && controller.eliminarListaSeleccionada(lista.getCodigo())
									&& lista.isLocal()) {
								Utilidades.eliminarListaInterna(lista.getNombre(), getActivity());
							}
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	public void setListasLocalesM3U(ArrayList<ListaM3U> listasLocalesM3U) {
		this.listasLocalesM3U = listasLocalesM3U;
	}
}
