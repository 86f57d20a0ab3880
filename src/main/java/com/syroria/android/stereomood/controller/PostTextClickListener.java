package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The tweet dialog's Ok: tweets at once with a stored token, otherwise signs in first and keeps
 * the text (tweetText) for TweetAuthCallback.
 */
final class PostTextClickListener implements DialogInterface.OnClickListener {

	final Player player;
	private final EditText input;

	PostTextClickListener(Player player, EditText input) {
		this.player = player;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.tweetText = input.getText().toString();
		if (player.twitterClient == null) {
			player.twitterClient = new TwitterClient(player, player.twitterAuthCallback);
		}
		if (player.twitterClient.accessToken != null) {
			player.startTweetThread(player.tweetText);
		} else {
			player.twitterClient.authorize();
		}
	}
}
