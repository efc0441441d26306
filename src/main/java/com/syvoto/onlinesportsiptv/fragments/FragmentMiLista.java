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
import com.startapp.android.publish.StartAppSDK;
import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.ReproductorActivity;
import com.syvoto.onlinesportsiptv.adaptadores.ImageAdapter;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Fragmento de gridview para una lista de canales.
 * 
 *
 */
public class FragmentMiLista extends Fragment implements
		AdapterView.OnItemClickListener {

	private static GridView gridView;
	private static Context context;
	private ImageAdapter adapter;
	private LlenarCanalesAsincrono tareaLlenarCanales;
	private CargarIconosAsincrono iconosAsincrono;
	private String url;
	public ProgressDialog progressDialog;
	private List<Canal> listaCanales = null;
	private boolean isUrlLocal = false;
	private int position = 0;
	InterstitialAd mInterstitialAd;

	/**
	 * Asignar contexto.
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		FragmentMiLista.context = context;
	}

	/**
	 * Fijar el valor de isUrlLocal
	 * 
	 * @param isUrlLocal
	 */
	public void setUrlLocal(boolean isUrlLocal) {
		this.isUrlLocal = isUrlLocal;
	}

	/**
	 * Fijar el valor de url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Fijar la lista de canales
	 * 
	 * @param listaCanales
	 */
	public void setListaCanales(List<Canal> listaCanales) {
		this.listaCanales = listaCanales;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.canales, container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridViewCanales);
        // StartApp is initialised on every view creation, before the first interstitial request is
        // sent.
        StartAppSDK.init(getActivity(), getString(R.string.account_id_startApp), getString(R.string.app_id_startApp), false);
        requestNewInterstitial();

        return rootView;
	}

    /**
     * Prepara el nuevo anuncio intersticial mandando una nueva petición para recibir un anuncio
     */
    private void requestNewInterstitial() {
        inicializarInterstitialAd();
        AdRequest interstitialRequest = new AdRequest.Builder().
                build();
        if(interstitialRequest != null) {
            mInterstitialAd.loadAd(interstitialRequest);
        } else {
            // Mensaje de error en caso de que no estén disponibles los servicios de Google Play
            Toast.makeText(getActivity(), getResources().getString(R.string.errorPlayServices),
                    Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Genera el anuncio intersticial si no se ha inicializado anteriormente
     */
    private void inicializarInterstitialAd() {
        // Si no se ha creado el intersticial, lo creamos
        if(mInterstitialAd == null) {
            // The interstitial is built once per fragment instance with the static context, so
            // setContext has to be called before the view is created; later calls only load a new
            // ad into it.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Al restaurar el estado se recuperan los datos guardados
		// y se toma el contexto de la actividad
		if (savedInstanceState != null) {
			// Only url and isUrlLocal come back from the keys written in onSaveInstanceState; the
			// channel list is not saved, so after recreation it is null and gets filled again.
			url = savedInstanceState.getString("url");
			isUrlLocal = savedInstanceState.getBoolean("isUrlLocal");
			// The static context is replaced with the activity now hosting the fragment, which the
			// tasks, dialog and player launch then use.
			context = getActivity();
		}

		gridView.setOnItemClickListener(this);

		tareaLlenarCanales = new LlenarCanalesAsincrono();
		tareaLlenarCanales.execute(context);
		// onPreExecute also calls lanzarProgressDialog; while the field is non-null both calls
		// show the same dialog.
		lanzarProgressDialog();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
		outState.putBoolean("isUrlLocal", isUrlLocal);
	}

	private class LlenarCanalesAsincrono extends AsyncTask<Context, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Context... params) {

			// The list is built only when none exists; a list passed through setListaCanales, or
			// one filled by an earlier run, is shown as is without a new fetch.
			if (listaCanales == null) {
				listaCanales = new ArrayList<Canal>();

				Utilidades.llenarCanales(listaCanales, url, isUrlLocal,
						context);
			}
			return true;
		}

		protected void onPreExecute() {
			lanzarProgressDialog();
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				ejecutarCargaDeIconos();

			}
		}
	}

	private class CargarIconosAsincrono extends AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {

			// This task starts from the fill task's onPostExecute, so the channel list is already
			// filled (that task reports FINISHED only after onPostExecute returns).
			adapter = new ImageAdapter(params[0], R.layout.listacanal2,
					listaCanales) {

				@Override
				public void onEntrada(Object entrada, View view) {
					TextView texto_superior_entrada = (TextView) view
							.findViewById(R.id.textView_superior);
					texto_superior_entrada
							.setText(((Canal) entrada).getNombre());

					ImageView iconoCanal = (ImageView) view
							.findViewById(R.id.imageViewCanal);
					iconoCanal.setImageBitmap(Utilidades
							.cargarImageFromStorage((Canal) entrada, "",
									context));
				}
			};
			return true;
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				gridView.setAdapter(adapter);
				dismissProgressDialog();
			}
		}
	}

	private void lanzarProgressDialog() {
		// The dialog is built once and reused until onPause clears the field; the next call after
		// a pause builds a new one.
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

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
		// Clearing the field makes the next lanzarProgressDialog build a fresh dialog instead of
		// reusing the dismissed one.
		progressDialog = null;
	}

	/**
	 * Lanza un nuevo hilo para cargar los iconos de los canales.
	 * 
	 */
	private synchronized void ejecutarCargaDeIconos() {
		// Hilo que lanza la tarea de carga de iconos
		Thread hilo = new Thread(new Runnable() {
			public void run() {
				iconosAsincrono = new CargarIconosAsincrono();
				iconosAsincrono.execute(context);
			}
		});
		hilo.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The index is kept in a field because lanzarReproductor may run later, from onAdClosed,
        // and reads it then.
        this.position = position;
        // The listener is replaced on every click, so closing the ad first queues a new ad request
        // and then opens the player for the stored position.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                        lanzarReproductor();
            }
        });
        showInterstitial();
    }
    private void lanzarReproductor() {
        Bundle bundle = new Bundle();
        // position must still be a valid index into listaCanales; the four extras are the keys
        // ReproductorActivity is started with.
        bundle.putString("url", listaCanales.get(position).getLink());
        bundle.putString("nombre", listaCanales.get(position).getNombre());
        bundle.putString("nombreIcono", listaCanales.get(position).getNombreIcono());
        bundle.putSerializable("options", listaCanales.get(position).getOptions());
        // Intent explícito para lanzar ReproductorActivity
        Intent intent = new Intent(context, ReproductorActivity.class);
        intent.putExtras(bundle);
        // Lanzamos la activity del reproductor
        context.startActivity(intent);
    }

    /**
     * Mostrar anuncio si está cargado; si no, lanzar directamente el reproductor
     */
    private void showInterstitial() {
        // A missing or not yet loaded ad opens the player at once, so a click never waits for an
        // ad.
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            lanzarReproductor();
        }
    }
}
