/*
 * Background task that scrobbles a song at a track position through the shared song source. Back
 * on the UI thread it shows a short error toast, using the player as context, when the scrobble
 * failed or returned nothing.
 */
package com.syroria.android.stereomood.controller;

import android.os.AsyncTask;
import android.widget.Toast;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;

import unnamed.NotAuthenticatedException;

final class ScrobbleTask extends AsyncTask {
	final PlaybackTracker owner;
	private final Song song;
	private final int trackPosition;

	ScrobbleTask(PlaybackTracker owner, Song song, int trackPosition) {
		super();
		this.owner = owner;
		this.song = song;
		this.trackPosition = trackPosition;
	}

	/**
	 * Returns null if the session is not authenticated, so onPostExecute treats that like a failed
	 * scrobble.
	 */
	private Boolean scrobbleSong() {
		try {
			return ApiHolder.songSource.scrobble(song, trackPosition);
		} catch (NotAuthenticatedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return scrobbleSong();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean wasSuccessful = (Boolean) result;
		super.onPostExecute(wasSuccessful);
		// Both null and false count as failure, so the toast appears for an unauthenticated
		// session as well as a rejected scrobble.
		if (wasSuccessful == null || !wasSuccessful) {
			Toast.makeText(this.owner.player, owner.player.getString(R.string.lastfm_scrobbling_error), Toast.LENGTH_SHORT).show();
		}
	}

}
