/*
 * Shows a screen with a button that searches the device for stored M3U lists, and opens
 * DialogInicial each time its view is created. A tap shows a spinner dialog and starts
 * BuscarListasAsincrono in the background. When the search finishes, cargarFragmentMiLista
 * dismisses the spinner. It then either shows a toast when nothing was found or opens DialogListas
 * with the found lists. The task is cancelled when the fragment is destroyed.
 */
package com.syvoto.onlinesportsiptv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.dialogs.DialogInicial;
import com.syvoto.onlinesportsiptv.dialogs.DialogListas;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;

public class FragmentVacio extends Fragment implements View.OnClickListener{

	Context context;
	public ProgressDialog progressDialog;
	private Button boton;
	private BuscarListasAsincrono buscarListas;
	private ArrayList<ListaM3U> listasLocalesM3U = null;
	DialogInicial dialogInicial;
	
	
	/**
	 * Returns the hosting activity, not the context field set through setContext.
	 */
	public Context getContext(){
		return getActivity();
	}

	
    public void setContext(Context context){
         this.context = context;
    }
	
	 @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {       
	        View rootView = inflater.inflate(R.layout.fragment_vacio, container, false);
	            boton = (Button) rootView.findViewById(R.id.buttonCargarLista);
	            boton.setOnClickListener(this);
	            // Shown on every view creation, so a recreated view opens it again under the tag
	            // "dialog".
	            dialogInicial = new DialogInicial();
	            dialogInicial.show(getFragmentManager(), "dialog");
	        return rootView;
   }

	@Override
	public void onClick(View v) {

		// A new dialog is built on every tap and replaces the field, so cargarFragmentMiLista
		// dismisses the one from the latest tap.
		TextView title = new TextView(getActivity());
		title.setText("Buscando en el dispositivo");
		title.setBackgroundColor(Color.argb(255, 0, 128, 0));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCustomTitle(title);
		progressDialog.setMessage(getResources().getString(R.string.buscandoListas));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// Each tap starts a fresh task, and the field keeps only the latest, so onDestroy cancels
		// only that one.
		buscarListas = new BuscarListasAsincrono();
		buscarListas.execute(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A search that ends after this would find no activity to show its result on.
		if (buscarListas != null) {
			// With false, a running doInBackground is not interrupted, but onPostExecute is
			// skipped, so cargarFragmentMiLista never runs.
			buscarListas.cancel(false);
		}
	}
	
	/*
	 * Carga el Fragmento con la lista de Listas m3u encontradas
	 */
	private void cargarFragmentMiLista() {
		// Runs from onPostExecute on the UI thread, after onClick has set progressDialog.
		progressDialog.dismiss();
		 if (listasLocalesM3U.size() == 0) { 
	     	Toast.makeText(getActivity(), "No se encontraron listas en su dispositivo ", Toast.LENGTH_LONG).show();
	     }
		 
		else {
			// Only reached with at least one list; the dialog gets the activity, the found lists
			// and a true flag.
			DialogListas dialogListas = new DialogListas();
				dialogListas.setContext(getActivity());
				dialogListas.setListasLocalesM3U(listasLocalesM3U);
				dialogListas.setVacio(true);
				dialogListas.show(getFragmentManager(), "dialog");
			} 
		}
	
	/*
	 * Tarea asincrona que busca en el dispositivo Listas que hayan sido descargadas
	 */
	private class BuscarListasAsincrono extends AsyncTask<Context, Integer, Boolean> {

		protected Boolean doInBackground(Context... params) {
			if (listasLocalesM3U == null) {
				listasLocalesM3U = new ArrayList<ListaM3U>();
			}
			// The list returned by getListasM3U replaces the field's object, whatever was assigned
			// just above.
			listasLocalesM3U = (ArrayList<ListaM3U>) Utilidades.getListasM3U();
			
			return true;
		}

		protected void onPostExecute(Boolean resultado) {

			// doInBackground always returns true, so the result is always shown unless the task
			// was cancelled.
			if (resultado) {
					cargarFragmentMiLista();
			}
		}
	}



}
