/*
 * Stand-in for Google Play services' ConnectionResult (outside code that can't be had here):
 * only the result codes that GooglePlayServicesUtil's stand-in answers.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private ConnectionResult() {
	}
}
