/*
 * Shows one centered TextView, text size 20, holding the conecctionState string as the whole
 * screen; ArranqueTest expects MainActivity to open this screen when no network is active.
 */
package com.syvoto.onlinesportsiptv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pantalla que se muestra cuando no hay conexion a internet.
 */
public class DisconnectedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mensaje = new TextView(this);
		mensaje.setText(R.string.conecctionState);
		mensaje.setGravity(Gravity.CENTER);
		mensaje.setTextSize(20);
		setContentView(mensaje);
	}
}
