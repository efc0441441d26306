/*
 * Lists the saved channels by name in an alert dialog; tapping one starts ReproductorActivity with
 * that channel's link, name, icon name and options as extras. setListaCanalesGuardados must run
 * before the dialog is created, because onCreateDialog reads the list without a null check.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.ReproductorActivity;
import com.syvoto.onlinesportsiptv.objetos.Canal;

import java.util.List;

/**
 * Muestra los canales agregados por el usuario; el elegido se abre en el reproductor.
 */
public class DialogCanalesAgregados extends DialogFragment implements DialogInterface.OnClickListener {

	List<Canal> listaCanalesGuardados;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Names are copied in list order, so the index that onClick receives is the same index in
		// listaCanalesGuardados.
		CharSequence[] nombres = new CharSequence[listaCanalesGuardados.size()];
		for (int i = 0; i < listaCanalesGuardados.size(); i++) {
			nombres[i] = listaCanalesGuardados.get(i).getNombre();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.tittleDialogCanalesAgregados)
				.setItems(nombres, this)
				.setNegativeButton(R.string.close, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Canal canal = listaCanalesGuardados.get(which);
		Intent reproductor = new Intent(getActivity(), ReproductorActivity.class);
		reproductor.putExtra("url", canal.getLink());
		reproductor.putExtra("nombre", canal.getNombre());
		reproductor.putExtra("nombreIcono", canal.getNombreIcono());
		// The options map goes in as a Serializable extra and may be null.
		reproductor.putExtra("options", canal.getOptions());
		getActivity().startActivity(reproductor);
	}

	public void setListaCanalesGuardados(List<Canal> listaCanalesGuardados) {
		this.listaCanalesGuardados = listaCanalesGuardados;
	}
}
