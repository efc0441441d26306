/*
 * Shows the replay list as a grid of named icons and opens the tapped entry. onCreateView inflates
 * the layout and keeps its grid, then onViewCreated wires the click listener, starts the fill task
 * and shows the progress dialog. The task downloads the list registered under NOMBRE_LISTA, builds
 * the adapter in the background, and on the UI thread attaches it and dismisses the dialog. Taps
 * go to YouTube for YouTube links, otherwise to ReproductorActivity. context must be set through
 * setContext before the view is created, unless the state is being restored.
 */
package com.syvoto.onlinesportsiptv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.ReproductorActivity;
import com.syvoto.onlinesportsiptv.adaptadores.ImageAdapter;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Fragmento de gridview para la lista de repeticiones.
 * 
 *
 */

public class FragmentRepeticiones extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Key for both the list URL from Utilidades.getUrlLista and the icon lookup in
	 * cargarImageFromStorage.
	 */
	private static final String NOMBRE_LISTA = "repeticion";
	/**
	 * Stays null until the first fill. Because the fill runs only while it is null, each instance
	 * downloads the list at most once.
	 */
	private List<Canal> listaCanales = null;
	/**
	 * Static, so it is shared by all instances, and each onCreateView replaces it with the newest
	 * grid.
	 */
	private static GridView gridView;
	private ImageAdapter adapter;
	private LlenarCanalesAsincrono tareaLlenarCanales;
	public ProgressDialog progressDialog;
	Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.canales, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridViewCanales);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Al restaurar el estado se toma el contexto de la actividad
		if (savedInstanceState != null) {
			// A restored instance takes its activity as context, because the dialog and the
			// intents below are built from context.
			context = getActivity();
		}

		gridView.setOnItemClickListener(this);

		tareaLlenarCanales = new LlenarCanalesAsincrono();
		// context becomes params[0], the context the adapter is built with.
		tareaLlenarCanales.execute(context);
		lanzarProgressDialog();
	}

	private class LlenarCanalesAsincrono extends
			AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {

			// Only null triggers a download; a list that ends up empty is kept as it is.
			if (listaCanales == null) {
				listaCanales = new ArrayList<Canal>();
				Utilidades.llenarCanales(listaCanales,
						Utilidades.getUrlLista(NOMBRE_LISTA), false,
						getActivity());
			}

			adapter = new ImageAdapter(params[0], R.layout.listacanal2,
					listaCanales) {
				// Grows tenfold for each bound entry and is passed to publishProgress, so the
				// third entry bound reports 1000.
				int i = 1;

				@Override
				public void onEntrada(Object entrada, View view) {
					i = i * 10;
					TextView texto_superior_entrada = (TextView) view
							.findViewById(R.id.textView_superior);
					texto_superior_entrada.setText(((Canal) entrada)
							.getNombre());

					ImageView iconoCanal = (ImageView) view
							.findViewById(R.id.imageViewCanal);
					((Canal) entrada).setNombreIcono("");
					// The line above clears the icon name on the shared Canal, so the icon is
					// looked up with that cleared name, and startVideo later sends it as
					// nombreIcono.
					iconoCanal.setImageBitmap(Utilidades
							.cargarImageFromStorage((Canal) entrada,
									NOMBRE_LISTA, getActivity()));
					publishProgress(i);
				}
			};
			return true;
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				gridView.setAdapter(adapter);
			}
			// Runs whatever the result is, so the dialog closes even when no adapter is set.
			dismissProgressDialog();
		}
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
		// Clearing it makes the next lanzarProgressDialog build a fresh dialog from the current
		// context.
		progressDialog = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void lanzarProgressDialog() {
		// Built once and reused until onPause clears it.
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
			progressDialog.setMessage(getResources()
					.getString(R.string.wait));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listaCanales directly because the adapter was built over that same
		// list.
		startVideo(listaCanales.get(position).getLink(), position);
	}

	private void startVideo(String url, int position) {
		if (url.contains("www.youtube.")) {
			Intent ytvVideoIntent = FragmentRepeticiones.newYouTubeIntent(
					context.getPackageManager(), url);
			context.startActivity(ytvVideoIntent);
		} else {
			// The player gets the entry's link, name, icon name and options.
			Bundle bundle = new Bundle();
			bundle.putString("url", listaCanales.get(position).getLink());
			bundle.putString("nombre", listaCanales.get(position).getNombre());
			bundle.putString("nombreIcono", listaCanales.get(position)
					.getNombreIcono());
			bundle.putSerializable("options", listaCanales.get(position)
					.getOptions());
			Intent intent = new Intent(context, ReproductorActivity.class);
			intent.putExtras(bundle);
			// Lanzamos la activity del reproductor
			context.startActivity(intent);
		}
	}

	/**
	 * Devuelve un intent de YouTube.
	 * 
	 * @param pm
	 * @param link
	 * @return
	 */
	private static Intent newYouTubeIntent(PackageManager pm, String link) {
		Intent intent;
		// Comprobamos si es el id del video o el link del video entero
		// El tamaño del id obtenido para un link web es de 11.
		if (link.length() == 11) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"
					+ link));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		try {
			// Buscamos si esta instalado el paquete "com.google.android.youtube"
			if (pm.getPackageInfo("com.google.android.youtube", 0) != null) {
				intent.setPackage("com.google.android.youtube");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Si no esta instalado, el intent se abre sin paquete fijo
		}
		return intent;
	}
}
