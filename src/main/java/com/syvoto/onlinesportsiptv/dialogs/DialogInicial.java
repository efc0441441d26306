package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.util.Utilidades;

/**
 * Dialogo de bienvenida cuando no hay lista activa: una imagen al azar y un texto de inicio.
 */
public class DialogInicial extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ImageView imagen = new ImageView(getActivity());
		imagen.setImageBitmap(Utilidades.getImagenInicial(getActivity()));

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.bienvenida)
				.setMessage(R.string.textoInicial)
				.setView(imagen)
				.setPositiveButton(R.string.close, null)
				.create();
	}
}
