package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.broadcast.BackgroundChangeReceiver;

/**
 * Sets the Player's background when a BACKGROUND_CHANGE broadcast arrives. The byte argument is
 * unused.
 */
final class BackgroundChangeHandler extends BackgroundChangeReceiver {
	final Player player;

	BackgroundChangeHandler(Player player, byte b) {
		this.player = player;
	}

	@Override
	public final void handleBackgroundChange(Background background) {
		player.setBackgroundImage(background);
	}
}
