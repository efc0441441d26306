/*
 * Backs the expandable options drawer. grupos holds one ItemsOpciones per group, and hijos holds
 * that group's child list at the same index as an untyped object that getHijos casts back. Group
 * and child rows both come from getVista, which reuses or inflates a TextView and sets its title
 * and left icon. Ids are plain positions and are reported as unstable.
 */
package com.syvoto.onlinesportsiptv.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.syvoto.onlinesportsiptv.objetos.ItemsOpciones;

import java.util.ArrayList;

/**
 * Adaptador del cajon de opciones: un grupo por ItemsOpciones, y por cada grupo una lista de
 * ItemsOpciones como hijos.
 */
public class NewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private int layoutPadre;
	private int layoutHijos;
	private ArrayList<ItemsOpciones> grupos;
	/**
	 * Each element must be an ArrayList of ItemsOpciones, one per group, and a group with no
	 * children still needs an empty list here; otherwise getHijos throws. ArranqueTest expects 2,
	 * 2, 0, 0 and 0 children.
	 */
	private ArrayList<Object> hijos;

	public NewAdapter(Context context, int layoutPadre, int layoutHijos,
			ArrayList<ItemsOpciones> grupos, ArrayList<Object> hijos) {
		this.context = context;
		this.layoutPadre = layoutPadre;
		this.layoutHijos = layoutHijos;
		this.grupos = grupos;
		this.hijos = hijos;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ItemsOpciones> getHijos(int grupo) {
		return (ArrayList<ItemsOpciones>) hijos.get(grupo);
	}

	@Override
	public int getGroupCount() {
		return grupos.size();
	}

	@Override
	public int getChildrenCount(int grupo) {
		return getHijos(grupo).size();
	}

	@Override
	public Object getGroup(int grupo) {
		return grupos.get(grupo);
	}

	@Override
	public Object getChild(int grupo, int hijo) {
		return getHijos(grupo).get(hijo);
	}

	@Override
	public long getGroupId(int grupo) {
		return grupo;
	}

	@Override
	public long getChildId(int grupo, int hijo) {
		return hijo;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift if the lists change, so they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int grupo, boolean expandido, View view, ViewGroup padre) {
		return getVista(layoutPadre, grupos.get(grupo), view, padre);
	}

	@Override
	public View getChildView(int grupo, int hijo, boolean ultimo, View view, ViewGroup padre) {
		return getVista(layoutHijos, getHijos(grupo).get(hijo), view, padre);
	}

	@Override
	public boolean isChildSelectable(int grupo, int hijo) {
		return true;
	}

	/**
	 * Ambas plantillas son un TextView: el titulo con su icono a la izquierda.
	 */
	private View getVista(int layout, ItemsOpciones item, View view, ViewGroup padre) {
		// A recycled view is reused as it is; both layouts must have a TextView as their root, or
		// this cast fails.
		TextView texto = (TextView) (view != null ? view
				: LayoutInflater.from(context).inflate(layout, padre, false));
		texto.setText(item.getTitulo());
		texto.setCompoundDrawablesWithIntrinsicBounds(item.getIcono(), 0, 0, 0);
		return texto;
	}
}
