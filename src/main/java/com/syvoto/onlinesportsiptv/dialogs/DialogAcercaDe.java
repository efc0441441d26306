/*
 * Builds the about dialog. It inflates a layout that shows the app's version name and code, and it
 * closes with the negative button. A tap on the rate button or a touch on the rating bar opens the
 * app's Google Play page, and the second button opens a fixed web page. The fragment itself
 * listens to the rate button and the rating bar, so both go through iniciarGooglePlay. Every
 * launch goes through getActivity(), so the dialog must be attached to an activity when they run.
 */
package com.syvoto.onlinesportsiptv.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvoto.onlinesportsiptv.R;

/**
 * Esta clase muestra un dialogo con informacion sobre la aplicacion
 */
public class DialogAcercaDe extends DialogFragment implements
		View.OnClickListener, View.OnTouchListener {

	Button buttonCalificar, buttonFace;
	RatingBar ratingBar;
	TextView textViewVersion;
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		
		//jalamos las vistas creadas en el dialogo
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		// The layout is inflated with a null parent because AlertDialog supplies the container
		// when setView attaches it, and the lint warning is suppressed above.
		View inflaterView = inflater.inflate(R.layout.dialog_acercade, null); 
		
		buttonCalificar = (Button)inflaterView.findViewById(R.id.buttonCalificar);
		ratingBar = (RatingBar)inflaterView.findViewById(R.id.ratingBar1);
		buttonFace = (Button)inflaterView.findViewById(R.id.buttonFace);
		textViewVersion = (TextView)inflaterView.findViewById(R.id.textVersion);
		// The version text is set while the dialog is created, so it is ready before the dialog
		// shows; if the package lookup failed, the text is empty.
		textViewVersion.setText(getNombreVersion());

		//asignamos eventos a las vistas
		ratingBar.setOnTouchListener(this);
		buttonCalificar.setOnClickListener(this);
		buttonFace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openFacebook();			
				
			}
		});
		
		//configuramos el dialogo y lo mostramos
		alert.setView(inflaterView);
		alert.setNegativeButton(R.string.close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		return alert.create();

	}
	
	/**
	 * Evento clic del boton calificar
	 */
	@Override
	public void onClick(View v) {
		
		iniciarGooglePlay();
	}

	/**
	 * Evento tactil de la barra de calificacion
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Every touch event (down, move and up) calls iniciarGooglePlay. Returning true consumes
		// the event, so the rating bar never changes its stars.
		iniciarGooglePlay();
		return true;
	}

	/**
	 * Obtiene el nombre de la version
	 * @return
	 */
	private String getNombreVersion(){
		String nombreVersion = "";
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			nombreVersion =pInfo.versionName;
			// Example: versionName 1.2 and versionCode 5 give the text 1.2 (5).
			nombreVersion += " (" + pInfo.versionCode + ")";
		} 
		catch (PackageManager.NameNotFoundException e) {
			Log.e("error", "Error consultando el nombre de la version");
		}
		
		return nombreVersion;
	}
	
	/**
	 * Abre la pagina de la aplicacion en google play
	 */
	private void iniciarGooglePlay() {
		final String appPackageName = getActivity().getPackageName();
		try {
			// The market: scheme is tried first, for a store app to handle. If no activity handles
			// it, the ActivityNotFoundException branch opens the same details page over http.
			getActivity().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			getActivity().startActivity(
					new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
		}
	}
	
	/**
	 * Abre el link del fanpage oficial de la app
	 */
	public void openFacebook() {
		try {	
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/examplesportsgroup/"));
			getActivity().startActivity(intent);
			
		} catch(Exception e) {
			getActivity()
					.startActivity(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://www.facebook.com/groups/examplesportsgroup/")));
		}
	}

}
