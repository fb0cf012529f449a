package com.lorleza.wlan.sdk.api;

/**
 * Implemented by the app and passed with each WlanApi.postRequest call.
 */
public abstract interface ResultCallback {
	/**
	 * A callback interface for processing a request result in the application
	 * 
	 * @param result
	 *            the callback result
	 */
	abstract void onResult(LoginResult result);
}
