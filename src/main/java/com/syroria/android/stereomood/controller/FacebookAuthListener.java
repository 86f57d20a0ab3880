package com.syroria.android.stereomood.controller;

import android.os.Bundle;

/**
 * Cancel and both failure callbacks show a toast and close the TestConnect activity.
 */
final class FacebookAuthListener implements
		unnamed.l {

	final TestConnect connect;

	FacebookAuthListener(TestConnect test) {
		connect = test;
	}

	@Override
	public void a() {
		connect.showToast("Authentication with Facebook cancelled!");
		connect.finish();
	}

	@Override
	public void a(Bundle values) {
		// The current session loads first and a pending one, if present, loads after it.
		connect.loadSession(connect.session);
		
		if(connect.pendingSession!=null){
			connect.loadSession(connect.pendingSession);
		}
	}

	@Override
	public void a(unnamed.i arg0) {
		connect.showToast("Authentication with Facebook failed!");
		connect.finish();
	}


	@Override
	public void a(unnamed.m arg0) {
		connect.showToast("Authentication with Facebook failed!");
		connect.finish();
		
	}
}
