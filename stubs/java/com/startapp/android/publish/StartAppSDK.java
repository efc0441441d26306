/*
 * Stand-in for the StartApp ad SDK (an ad service is not rebuilt here): initialising does
 * nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Activity activity, String accountId, String appId, boolean returnAds) {
	}
}
