/*
 * Exchanges the OAuth verifier for an access token on a background thread, saves it with the
 * verified user name, and reports to the owner's handler.
 */
package com.syroria.android.stereomood.controller;

import twitter4j.User;
import twitter4j.auth.AccessToken;

final class AccessTokenThread extends Thread {
	final TwitterClient owner;
	private final String verifier;

	AccessTokenThread(TwitterClient twitterClient, String oauthVerifier) {
		owner = twitterClient;
		verifier = oauthVerifier;
	}

	public void run() {
		// Stays 1 (failure) unless every step through saving succeeds; arg1 2 tags the message as
		// this step.
		int what = 1;
		try {
			owner.oauth.retrieveAccessToken(owner.consumer, verifier);
			owner.accessToken = new AccessToken(owner.consumer.getToken(), owner.consumer.getTokenSecret());
			owner.applyAccessToken();
			User user = owner.twitter.verifyCredentials();

			owner.preferences.saveAccessToken(owner.accessToken, user.getName());
			what = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(what, 2, 0));
	}
}
