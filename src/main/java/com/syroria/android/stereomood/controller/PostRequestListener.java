package com.syroria.android.stereomood.controller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import unnamed.FacebookRequestListener;

/**
 * Gets the post that the feed dialog made (DialogSuccessHandler asks for it by id).
 */
final class PostRequestListener implements FacebookRequestListener {

	final Player player;

	PostRequestListener(Player player) {
		this.player = player;
	}

	@Override
	public void onComplete(String response) {
		player.runOnUiThread(new NoOpRunnable(this));
	}

	@Override
	public void onIoError(IOException e) {
	}

	@Override
	public void onFileNotFound(FileNotFoundException e) {
	}

	@Override
	public void onMalformedUrl(MalformedURLException e) {
	}
}
