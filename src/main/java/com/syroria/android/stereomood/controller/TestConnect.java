package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.syroria.android.stereomood.FacebookConfig;
import com.syroria.android.stereomood.FacebookHolder;

import unnamed.FacebookSession;

/**
 * Facebook connect: holds the client's session, which FacebookAuthListener loads once a sign-in
 * completes (and a pending one after it).
 */
public class TestConnect extends Activity {

	FacebookSession session;
	FacebookSession pendingSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = FacebookConfig.facebook.getSession();
	}

	/**
	 * Makes a signed-in session the process-wide one.
	 */
	void loadSession(FacebookSession loaded) {
		if (loaded != null && loaded.isValid()) {
			FacebookHolder.session = loaded;
		}
	}

	void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
