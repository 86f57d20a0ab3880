/*
 * Keeps the Player it was built with and calls that Player's initViews when a matching broadcast
 * arrives.
 */
package com.syroria.android.stereomood.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the Player views when the music service broadcasts MusicServiceReady.
 */
final class PlayerReadyReceiver extends
		BroadcastReceiver {
	
	PlayerReadyReceiver(Player parent) {
		player = parent;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the MusicServiceReady action calls initViews. Any other action that reaches this
		// receiver is ignored.
		if (action.equals("MusicServiceReady")) {
			player.initViews();
		}
	}

	final Player player;
}
