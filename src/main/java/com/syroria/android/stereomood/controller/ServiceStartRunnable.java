package com.syroria.android.stereomood.controller;

import android.content.Intent;

/**
 * Starts MusicService with the PLAY action; Player runs it on a background thread.
 */
final class ServiceStartRunnable implements Runnable {
	final Player player;

	ServiceStartRunnable(Player player) {
		this.player = player;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(player, MusicService.class);
		intent.setAction("PLAY");
		player.startService(intent);
	}
}
