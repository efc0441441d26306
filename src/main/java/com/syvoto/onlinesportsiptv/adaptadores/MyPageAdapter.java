/*
 * Supplies the five tab pages of the main pager and builds a new fragment on each getItem call.
 * Position 0 asks OnlineTvController for the current list and returns FragmentMiLista with its
 * path and local flag, or FragmentVacio when there is none; positions 1 to 3 give Sports, Varios
 * and OpenTV, and any other position gives Repeticiones. Each fragment gets the adapter's context
 * before it is returned. Titles are string resource ids turned into decimal text, and the length
 * of TITULOS also sets the page count.
 */
package com.syvoto.onlinesportsiptv.adaptadores;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;
import com.syvoto.onlinesportsiptv.fragments.FragmentOpenTV;
import com.syvoto.onlinesportsiptv.fragments.FragmentRepeticiones;
import com.syvoto.onlinesportsiptv.fragments.FragmentSports;
import com.syvoto.onlinesportsiptv.fragments.FragmentVacio;
import com.syvoto.onlinesportsiptv.fragments.FragmentVarios;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;

/**
 * Paginas de las pestañas: la lista actual (o FragmentVacio si no hay ninguna activa) y las
 * listas remotas.
 */
public class MyPageAdapter extends FragmentPagerAdapter {

	/**
	 * MainActivity.cargarTabs lee cada titulo como el texto decimal de un id de string.
	 */
	private static final int[] TITULOS = { R.string.milista, R.string.sports,
			R.string.premium, R.string.opentv, R.string.repeticiones };
	Context context;

	public MyPageAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			// The controller is queried again on every call, so the page follows whichever list is
			// marked current at that moment.
			ListaM3U lista = new OnlineTvController(context).getListaActual();
			if (lista == null) {
				return getFragmentVacio();
			}
			FragmentMiLista miLista = new FragmentMiLista();
			// setContext is called through the class name, so it is static and sets the context
			// for FragmentMiLista as a whole, not for miLista.
			FragmentMiLista.setContext(context);
			miLista.setUrl(lista.getRuta());
			miLista.setUrlLocal(lista.isLocal());
			return miLista;
		case 1:
			FragmentSports sports = new FragmentSports();
			sports.setContext(context);
			return sports;
		case 2:
			FragmentVarios varios = new FragmentVarios();
			varios.setContext(context);
			return varios;
		case 3:
			FragmentOpenTV openTV = new FragmentOpenTV();
			openTV.setContext(context);
			return openTV;
		default:
			FragmentRepeticiones repeticiones = new FragmentRepeticiones();
			repeticiones.setContext(context);
			return repeticiones;
		}
	}

	protected Fragment getFragmentVacio() {
		FragmentVacio vacio = new FragmentVacio();
		vacio.setContext(context);
		return vacio;
	}

	@Override
	public int getCount() {
		return TITULOS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For example, getPageTitle(1) returns the digits of the int R.string.sports, not the text
		// of that string.
		return String.valueOf(TITULOS[position]);
	}
}
