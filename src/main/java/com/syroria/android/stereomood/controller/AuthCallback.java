/*
 * Receives the outcome of web authorization: either an error or the callback URL that was reached.
 */
package com.syroria.android.stereomood.controller;

public interface AuthCallback {

	public abstract void onError();

	public abstract void onCallbackUrl(String paramString);

}
