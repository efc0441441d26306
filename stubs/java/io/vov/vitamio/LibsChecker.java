/*
 * Stand-in for Vitamio's LibsChecker (the player's native libraries, which can't be had here):
 * the libraries are taken as present.
 */
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

	private LibsChecker() {
	}

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
