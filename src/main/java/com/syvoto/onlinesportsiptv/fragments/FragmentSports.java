package com.syvoto.onlinesportsiptv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.ReproductorActivity;
import com.syvoto.onlinesportsiptv.adaptadores.ImageAdapter;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class FragmentSports extends Fragment implements AdapterView.OnItemClickListener {

	private static final String NOMBRE_LISTA = "sports";
	private ImageAdapter adapter;
	/**
	 * Static, so the list outlives this fragment: once filled, later instances reuse it without
	 * downloading again.
	 */
	private static List<Canal> listaCanales = null;
	Context context;
	public ProgressDialog progressDialog;
	/**
	 * Static and replaced on every onCreateView, so the tasks attach the adapter to the most
	 * recently inflated grid.
	 */
	private static GridView gridView;
	private CargarIconosAsincrono iconosAsincrono;
	private LlenarCanalesAsincrono tareaLlenarCanales;
	private int position;
	InterstitialAd mInterstitialAd;
	
     public void setContext(Context context){
          this.context = context;
     }

	 @Override
     public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {       
	          View rootView = inflater.inflate(R.layout.canales, container, false);
	          gridView = (GridView) rootView.findViewById(R.id.gridViewCanales);
	          // Loading starts with the view so that an ad can be ready by the time a channel is
	          // tapped.
	          requestNewInterstitial();
	          return rootView;
    }
	 
	  /*
	   * Solicita la carga de un nuevo anuncio intersticial
	   */
	  private void requestNewInterstitial() {
		 inicializarInterstitialAd();
			AdRequest adRequest = new AdRequest.Builder().build();
			if (adRequest != null) {
				mInterstitialAd.loadAd(adRequest);
			}else{
				Toast.makeText(getActivity(),	getResources().getString(R.string.errorPlayServices),Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}

	}
	  
	 /*
		 * Inicializa la variable mInterstitialAd
		 */
		private void inicializarInterstitialAd() {
			// Built once per fragment instance from the hosting activity, which a restored
			// fragment has before onViewCreated sets the context field; later calls only load a
			// new ad into the same object.
			if (mInterstitialAd == null) {
				mInterstitialAd = new InterstitialAd(getActivity());
				mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			}

		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
	      super.onViewCreated(view, savedInstanceState);
	      // After a restore, the context passed through setContext is gone, so the activity is
	      // used instead.
	      if (savedInstanceState != null) {
	           	context = getActivity();
	      }
	      gridView.setOnItemClickListener(this);
	      tareaLlenarCanales =  new LlenarCanalesAsincrono();
		  tareaLlenarCanales.execute(context);
	      // The task's onPreExecute has already shown this dialog; because progressDialog is now
	      // non-null, this call shows the same instance again.
	      lanzarProgressDialog();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
	 * Crea y muestra el progress dialog
	 */
	private void lanzarProgressDialog() {
		// Reused while non-null; onPause clears it so the next call builds one tied to the current
		// context.
		if (progressDialog == null) {
			TextView title = new TextView(context);
			title.setText(getResources().getString(R.string.cargandoCanales));
			title.setBackgroundColor(Color.argb(255, 0, 128, 0));
			title.setPadding(10, 10, 10, 10);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(20);
			progressDialog = new ProgressDialog(context);
			progressDialog.setCustomTitle(title);
			progressDialog.setMessage(getResources().getString(R.string.wait));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
		progressDialog = null;
	}
	
	/*
	 * Cierra el progress dialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/*
	 * Crea un hilo para la carga de iconos en el gridview
	 */
	private synchronized void ejecutarCargaDeIconos() {
		// The thread only creates and starts the icon task; the downloading happens in that task's
		// doInBackground.
		Thread hilo = new Thread(new Runnable() {
			@Override
			public void run() {
				iconosAsincrono = new CargarIconosAsincrono();
				iconosAsincrono.execute(context);
			}
		});
		hilo.start();
	}


	private class CargarIconosAsincrono extends AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			
			// Logos are saved only when a channel list exists, but the adapter below is built in
			// either case.
			if (listaCanales != null) {
				Utilidades.guardarImagenInterna(listaCanales, Utilidades.getUrlLista("logos"), getActivity());
			}
			
			adapter = new ImageAdapter(params[0], R.layout.listacanal2, listaCanales) {

				@Override
				public void onEntrada(Object entrada, View view) {

					TextView texto_superior_entrada = (TextView) view.findViewById(R.id.textView_superior);
					texto_superior_entrada.setText(((Canal) entrada).getNombre());

					ImageView iconoCanal = (ImageView) view.findViewById(R.id.imageViewCanal);
					// Icons are read from storage under NOMBRE_LISTA ("sports").
					iconoCanal.setImageBitmap(Utilidades.cargarImageFromStorage((Canal) entrada, NOMBRE_LISTA, getActivity()));
				}
			};
			
			return true;
		}
		
		protected void onPostExecute(Boolean resultado){
			if(resultado){
				gridView.setAdapter(adapter);
				// The dialog closes only here, after both tasks have finished and the grid has its
				// adapter.
				dismissProgressDialog();
			}
		}
	
	}
	
	/*
	 * Tarea asíncrona para crear la lista de objetos Canal .
	 */
	private class LlenarCanalesAsincrono extends AsyncTask<Context, Integer, Boolean> {

		protected Boolean doInBackground(Context... params) {

			 // Downloads only when no earlier instance has filled the static list.
			 if (listaCanales == null || listaCanales.isEmpty()) {
			 	
			 	listaCanales = new ArrayList<Canal>();
				Utilidades.llenarCanales(listaCanales, Utilidades.getUrlLista(NOMBRE_LISTA), false, getActivity());
			 }
		     return true;
		}
		 
		protected void onPreExecute(){
			lanzarProgressDialog();
		}
		
		protected void onPostExecute (Boolean resultado){
				if(resultado){
					// Icons load after the channel list, because saving the logos iterates
					// listaCanales.
					ejecutarCargaDeIconos();
				}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 this.position = position;
		// The listener is replaced on every tap so it launches the channel at the latest position;
		// with an ad loaded, the player starts from onAdClosed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A new ad is requested before the player starts, so the next tap has one to show.
				requestNewInterstitial();
				// Code to be executed when the interstitial ad is closed.
				lanzarReproductor();
			}
		});
		// When no ad is loaded, the player starts at once.
		showInterstitial();		
}
		/*
		 * Muestra la publicidad
		 */
		private void showInterstitial() {
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				lanzarReproductor();
			}
		}
	/*
	 * Lanza el reproductor de video
	 */
	private void lanzarReproductor() {
		
		Bundle bundle = new Bundle();
		// The grid index matches listaCanales, because the adapter was built from this same list.
		bundle.putString("url", listaCanales.get(position).getLink());
		bundle.putString("nombre", listaCanales.get(position).getNombre());
		bundle.putString("nombreIcono", listaCanales.get(position).getNombreIcono());
		bundle.putSerializable("options", listaCanales.get(position).getOptions());
		
		Intent intent = new Intent(context, ReproductorActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


}
