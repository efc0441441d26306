package com.syvoto.onlinesportsiptv.adaptadores;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Paginas cuando no hay lista activa: la primera es siempre FragmentVacio.
 */
public class MyAdapterInicial extends MyPageAdapter {

	public MyAdapterInicial(FragmentManager fm, Context context) {
		super(fm, context);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? getFragmentVacio() : super.getItem(position);
	}
}
