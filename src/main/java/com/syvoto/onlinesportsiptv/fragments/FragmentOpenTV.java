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

public class FragmentOpenTV extends Fragment implements AdapterView.OnItemClickListener {
	private static final String NOMBRE_LISTA = "opentv";
	/**
	 * The list is static: once fetched, it is shared by every instance, so later views reuse it
	 * without a new download.
	 */
	private static List<Canal> listaCanales = null;
	private static GridView gridView;
	private ImageAdapter adapter;
	private LlenarCanalesAsincrono tareaLlenarCanales;
	private CargarIconosAsincrono iconosAsincrono;
	public ProgressDialog progressDialog;
	Context context;
	private int position;
	InterstitialAd mInterstitialAd;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater
				.inflate(R.layout.canales, container, false);
		gridView = (GridView) rootView
				.findViewById(R.id.gridViewCanales);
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
            // The interstitial is built once per instance from the hosting activity, which a
            // restored fragment has before onViewCreated sets the context field.
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Al restaurar el estado se toma el contexto de la actividad
		if (savedInstanceState != null) {
			// Nothing else is restored; the static list is still in memory unless the process was
			// restarted, in which case it is fetched again.
			context = getActivity();
		}

		gridView.setOnItemClickListener(this);
		
		tareaLlenarCanales = new LlenarCanalesAsincrono();
		tareaLlenarCanales.execute(context);
		lanzarProgressDialog();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void lanzarProgressDialog() {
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
			progressDialog.setMessage(getResources().getString(
					R.string.wait));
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
		// Clearing the field makes the next lanzarProgressDialog build a new dialog instead of
		// reusing the dismissed one.
		progressDialog = null;
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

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

	private class LlenarCanalesAsincrono extends
			AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {

			// A run fills the list only while it holds no channels, from the URL registered for
			// NOMBRE_LISTA; afterwards the same list is shown.
			if (listaCanales == null || listaCanales.isEmpty()) {
				listaCanales = new ArrayList<>();
				Utilidades.llenarCanales(listaCanales, Utilidades.getUrlLista(NOMBRE_LISTA), false, getActivity());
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

	private class CargarIconosAsincrono extends
			AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {

			// The logos are stored before the adapter is built so cargarImageFromStorage can read
			// them under NOMBRE_LISTA; this runs every time, even when the list was reused.
			if (listaCanales != null) {
				Utilidades.guardarImagenInterna(listaCanales,
						Utilidades.getUrlLista("logos"), getActivity());
			}

			adapter = new ImageAdapter(params[0], R.layout.listacanal2,
					listaCanales) {

				@Override
				public void onEntrada(Object entrada, View view) {
					TextView texto_superior_entrada = (TextView) view
							.findViewById(R.id.textView_superior);
					texto_superior_entrada.setText(((Canal) entrada)
							.getNombre());

					ImageView iconoCanal = (ImageView) view
							.findViewById(R.id.imageViewCanal);
					iconoCanal.setImageBitmap(Utilidades
							.cargarImageFromStorage((Canal) entrada,
									NOMBRE_LISTA, getActivity()));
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

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field because lanzarReproductor may run later, from onAdClosed.
        this.position = position;
        // Closing the ad first requests the next ad and then opens the player for the stored
        // position.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                lanzarReproductor();
            }
        });
        showInterstitial();
    }

    /**
     * Mostrar anuncio si está cargado; si no, lanzar directamente el reproductor
     */
    private void showInterstitial() {
        // When no ad is ready the player opens at once.
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            lanzarReproductor();
        }
    }

    private void lanzarReproductor() {
        Bundle bundle = new Bundle();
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
}
