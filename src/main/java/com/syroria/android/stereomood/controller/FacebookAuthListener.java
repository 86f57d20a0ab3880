/*
 * Reacts to Facebook authentication results for the connect screen: cancel and failures show a
 * toast and close the screen, while success loads the sessions.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;

final class FacebookAuthListener implements
		unnamed.FacebookAuthListener {

	final TestConnect connect;

	FacebookAuthListener(TestConnect test) {
		connect = test;
	}

	@Override
	public void onCancel() {
		connect.showToast("Authentication with Facebook cancelled!");
		connect.finish();
	}

	@Override
	public void onComplete(Bundle values) {
		connect.loadSession(connect.session);
		
		// The pending session is loaded after the main one, and only when it exists.
		if(connect.pendingSession!=null){
			connect.loadSession(connect.pendingSession);
		}
	}

	@Override
	public void onFacebookError(unnamed.FacebookException arg0) {
		connect.showToast("Authentication with Facebook failed!");
		connect.finish();
	}


	@Override
	public void onError(unnamed.FacebookAuthError arg0) {
		connect.showToast("Authentication with Facebook failed!");
		connect.finish();
		
	}
}
