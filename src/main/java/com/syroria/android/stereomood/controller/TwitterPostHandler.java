/*
 * Toasts TweetThread's outcome on the Player: what 0 means sent, and any other value, such as the
 * 1 sent after an exception, means failure.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

/**
 * TweetThread's outcome: what 0 is a tweet sent.
 */
final class TwitterPostHandler extends Handler {

	final Player player;

	TwitterPostHandler(Player player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		player.showToast(msg.what == 0 ? "Posted to Twitter" : "Posting to Twitter failed!");
	}
}
