package com.syroria.android.stereomood.controller;

/**
 * Gets the post that the feed dialog made (DialogSuccessHandler asks for it by id).
 */
final class PostRequestListener extends unnamed.BaseRequestListener {

	final Player player;

	PostRequestListener(Player player) {
		this.player = player;
	}

	@Override
	public void onResponse(String response) {
		player.runOnUiThread(new NoOpRunnable(this));
	}
}
