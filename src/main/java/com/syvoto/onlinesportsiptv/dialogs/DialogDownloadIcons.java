package com.syvoto.onlinesportsiptv.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.io.File;

/**
 * Esta clase maneja la descarga del pack de iconos, desde una url y los guarda en la carpeta imagenes del dispositivo
 */
public class DialogDownloadIcons extends DialogFragment {

	EditText editTextUrl;
	Context context;
	private ProgressDialog progressDialog;
	DescargarPackIconosAsync packIconosAsync;
	OnlineTvController controller;
	/**
	 * Null leaves the field empty. Call setUrlIcons() before showing the dialog to prefill it.
	 */
	String urlIcons = null;
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//jalamos las vistas creadas en el dialogo
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		View inflaterView = inflater.inflate(R.layout.dialog_url_icons, null); 
		editTextUrl = (EditText)inflaterView.findViewById(R.id.urlIcons);
		
		if(urlIcons!=null){
			editTextUrl.setText(urlIcons);
		}

		//configuramos el dialogo y lo mostramos
	    builder.setView(inflaterView);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				//Mostramos un dialogo de progreso
				lanzarProgressDialog();
				//llamamos al asynctask para que baje el pack de iconos
				packIconosAsync = new DescargarPackIconosAsync();
				// Call setContext() before the user taps yes. The task uses the field context for
				// the private directory, and the progress dialog uses it too. The passed parameter
				// is not read.
				packIconosAsync.execute(context);
			}
		})
		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}
	
	/**
	 * Asynctask que manda a descargar el pack de iconos
	 */
	public class DescargarPackIconosAsync extends AsyncTask<Context, Integer, Boolean> {
			
		@Override
		protected Boolean doInBackground(Context... params) {
			Boolean resultado;
			
			//validamos que la ruta contega una url de un zip
			if(Utilidades.isZipValido(editTextUrl.getText().toString().trim())){
				//mandamos a descargar 
				String rutaZip = Utilidades.descargarPackIconos(editTextUrl.getText().toString().trim()
						,getActivity());
				
				//si la ruta del archivo descargado no es null entonces se procede a descomprimir el zip en la ruta imagenes
				if(rutaZip!=null){
					// getDir() creates the private "imagenes" directory if needed, so the zip is
					// always unpacked into app-private storage.
					ContextWrapper cw = new ContextWrapper(context);
			        File directory = cw.getDir("imagenes", Context.MODE_PRIVATE);
					//Descomprimimos
					resultado = Utilidades.descomprimirZip(rutaZip, directory.getAbsolutePath());	
				}
				else{
					resultado = false;
				}
			}
			else{
				// A URL that fails isZipValido() is never downloaded.
				resultado=false;
			}
			
			// onPostExecute only closes the progress dialog, so this value does not reach the
			// user.
			return resultado;
		}
		
		@Override
        protected void onPostExecute(Boolean result) {
			// Non-null here, because lanzarProgressDialog() runs before execute().
			progressDialog.dismiss();
        }
		
	}
	
	
	/*************************** GETTERS Y SETTERS ******************************/
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setUrlIcons(String url){
		urlIcons = url;
	}
	
	/**
	 * Lanza un progress dialog
	 */
	private void lanzarProgressDialog() {
		
		//creamos un TextView para el titulo
		TextView title = new TextView(getActivity());
		title.setText(R.string.descargandoIconos);
		// Same green title styling as DialogListas.
		title.setBackgroundColor(Color.argb(255, 0, 128, 0));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		
		// Built on the field context, not getActivity(), so setContext() must already have been
		// called.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCustomTitle(title);
		progressDialog.setMessage(getResources().getString(R.string.wait));
		// Back can close the spinner but outside taps cannot. Closing it does not stop the
		// download task.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
}
