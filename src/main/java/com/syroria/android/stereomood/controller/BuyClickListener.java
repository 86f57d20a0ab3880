package com.syroria.android.stereomood.controller;

import android.net.Uri;
import android.view.View;

import com.syroria.android.stereomood.api.Song;

/**
 * The cart dialog's store button: the store's search for the current song.
 */
final class BuyClickListener implements View.OnClickListener {

	final Player player;

	BuyClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {
		Song song = player.app.getCurrentSong();
		player.openUrl("http://www.amazon.com/s?field-keywords=" + Uri.encode(song.artist + " " + song.title));
	}
}
