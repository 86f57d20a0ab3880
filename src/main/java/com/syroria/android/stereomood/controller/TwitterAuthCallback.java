/*
 * Relays dialog results to the client: errors go straight to its callback, and callback URLs go to
 * handleCallbackUrl.
 */
package com.syroria.android.stereomood.controller;

final class TwitterAuthCallback implements AuthCallback {

	final TwitterClient owner;


	TwitterAuthCallback(TwitterClient twitterClient) {
		owner = twitterClient;

	}


	@Override
	public void onError() {
		owner.callback.onError();
	}


	@Override
	public void onCallbackUrl(String url) {
		owner.handleCallbackUrl(url);
	}

}
