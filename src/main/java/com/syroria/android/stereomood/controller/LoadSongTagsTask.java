/*
 * Fetches the current song's tags off the UI thread and hands them to the owner's tag panel.
 * doInBackground reads the song id from the application and asks ApiHolder.songSource.
 * onPostExecute runs back on the UI thread and sizes owner.selectedFlags to one false per tag
 * before it refreshes the panel.
 */
package com.syroria.android.stereomood.controller;

import android.os.AsyncTask;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.TagList;

import unnamed.NotAuthenticatedException;

final class LoadSongTagsTask extends AsyncTask {
	final PlaybackTracker owner;

	LoadSongTagsTask(PlaybackTracker owner) {
		super();
		this.owner = owner;
	}

	private TagList loadSongTags() {
		try {
			int songId = ((StereoApplication) owner.player.getApplication()).getCurrentSong().id;
			return ApiHolder.songSource.getSongTags(songId);
		} catch (NotAuthenticatedException e) {
			e.printStackTrace();
		}
		// A NotAuthenticatedException ends here as null, which onPostExecute skips, so the panel
		// keeps what it showed.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadSongTags();
	}

	@Override
	protected final void onPostExecute(Object result) {
		final TagList selectedTags = (TagList) result;
		super.onPostExecute(selectedTags);
		if (selectedTags != null) {
			owner.selectedFlags = new boolean[selectedTags.tags.size()];
			for (int i = 0; i < owner.selectedFlags.length; i++) {
				owner.selectedFlags[i] = false;
			}
			owner.player.tagPanel.refreshTags(selectedTags);
		}
	}

}
