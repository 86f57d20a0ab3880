/*
 * Fetches an OAuth request token on a background thread and sends the authorization URL to the
 * owner's handler.
 */
package com.syroria.android.stereomood.controller;

final class RequestTokenThread extends Thread {

	final TwitterClient owner;

	RequestTokenThread(TwitterClient twitterClient) {
		owner = twitterClient;
	}

	public void run() {
		int what = 0;
		String url = "";
		try {
			url = owner.oauth.retrieveRequestToken(owner.consumer, "x-latify-oauth-twitter://callback");
		} catch (Exception e) {
			what = 1;
			e.printStackTrace();
		}
		// On failure the URL stays empty and what is 1.
		owner.handler.sendMessage(owner.handler.obtainMessage(what, 1, 0, url));
	}
}
