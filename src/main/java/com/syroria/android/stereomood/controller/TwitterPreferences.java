/*
 * Stores and reads the Twitter access token and user name in private shared preferences.
 */
package com.syroria.android.stereomood.controller;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public final class TwitterPreferences {

	/**
	 * Created once in the constructor and reused for every save.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public TwitterPreferences(Context context) {
		preferences = context.getSharedPreferences(
				"Twitter_Preferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getUserName(){
		return preferences.getString("user_name", "");
	}
	
	public void saveAccessToken(AccessToken accessToken, String userName) {
		editor.putString("auth_key", accessToken.getToken());
		editor.putString("auth_secret_key", accessToken.getTokenSecret());
		editor.putString("user_name", userName);
		// commit writes synchronously, so the calling thread waits until the values are stored.
		editor.commit();
	}

	public AccessToken getAccessToken() {

		String authKey = preferences.getString("auth_key", null);
		String authSecret = preferences.getString("auth_secret_key", null);
		// A token is rebuilt only when both parts were saved; otherwise null means no login is
		// stored.
		if (authKey != null && authSecret != null) {
			return new AccessToken(authKey, authSecret);
		} else {
			return null;
		}

	}
}
