/*
 * Connects the broadcast receiver to the Player. Each Background that the receiver passes in is
 * forwarded to setBackgroundImage.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.broadcast.BackgroundChangeReceiver;

/**
 * Sets the Player's background when a BACKGROUND_CHANGE broadcast arrives.
 */
final class BackgroundChangeHandler extends BackgroundChangeReceiver {
	final Player player;

	BackgroundChangeHandler(Player player) {
		this.player = player;
	}

	@Override
	public final void handleBackgroundChange(Background background) {
		player.setBackgroundImage(background);
	}
}
