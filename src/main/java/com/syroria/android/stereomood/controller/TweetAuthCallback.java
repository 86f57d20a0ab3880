package com.syroria.android.stereomood.controller;

/**
 * The Player's side of a Twitter sign-in: once signed in, the text it was holding is tweeted.
 */
final class TweetAuthCallback implements AuthCallback {

	final Player player;

	TweetAuthCallback(Player player) {
		this.player = player;
	}

	@Override
	public void onError() {
		player.showToast("Authentication with Twitter failed!");
	}

	@Override
	public void onCallbackUrl(String url) {
		player.startTweetThread(player.tweetText);
	}
}
