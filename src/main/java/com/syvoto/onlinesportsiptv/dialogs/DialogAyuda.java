/*
 * Builds an alert dialog with the help title and text and one close button that only dismisses it;
 * OpcionesTest opens it from drawer group 3.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.syvoto.onlinesportsiptv.R;

/**
 * Dialogo con el texto de ayuda de la aplicacion.
 */
public class DialogAyuda extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.ayuda)
				.setMessage(R.string.textoAyuda)
				.setNegativeButton(R.string.close, null)
				.create();
	}
}
