/*
 * Refreshes the tag cloud's now-playing row when a song-change broadcast arrives.
 */
package com.syroria.android.stereomood.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * listener sul cambio della canzone.
 */
final class SongChangeReceiver extends BroadcastReceiver {
	/*
	 * Reference all'istanza della main Activity Tags.java
	 */
	final Tags tags;

    SongChangeReceiver(Tags activity) {
		super();
		this.tags = activity;
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the MusicServiceNewSong action triggers the refresh; any other action reaching this
        // receiver does nothing.
        if (action.equals("MusicServiceNewSong")) {
            tags.tagCloud.showNowPlaying();
        }
    }
}
