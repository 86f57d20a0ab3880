package com.syroria.android.stereomood.controller;

/**
 * Tweets text with the Player's signed-in TwitterClient and tells player.handler how it went.
 */
final class TweetThread extends Thread {

	final Player player;
	private final String text;

	TweetThread(Player player, String text) {
		this.player = player;
		this.text = text;
	}

	@Override
	public void run() {
		int what = 0;
		try {
			player.twitterClient.twitter.updateStatus(text);
		} catch (Exception e) {
			e.printStackTrace();
			what = 1;
		}
		player.handler.sendEmptyMessage(what);
	}
}
