package com.syvoto.onlinesportsiptv.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adaptador de la grilla de canales: infla el layout de cada celda y deja a onEntrada llenarla.
 */
public abstract class ImageAdapter extends BaseAdapter {

	private Context context;
	private int idLayout;
	private List<?> entradas;

	public ImageAdapter(Context context, int idLayout, List<?> entradas) {
		this.context = context;
		this.idLayout = idLayout;
		this.entradas = entradas;
	}

	@Override
	public int getCount() {
		return entradas.size();
	}

	@Override
	public Object getItem(int posicion) {
		return entradas.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		return posicion;
	}

	@Override
	public View getView(int posicion, View view, ViewGroup padre) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(idLayout, padre, false);
		}
		onEntrada(entradas.get(posicion), view);
		return view;
	}

	/**
	 * Llena la vista de una celda con los datos de su entrada.
	 */
	public abstract void onEntrada(Object entrada, View view);
}
