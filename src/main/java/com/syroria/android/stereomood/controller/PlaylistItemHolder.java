/*
 * Caches one playlist row's title and ban icon views plus the Song the row currently shows, along
 * with the adapter that built it.
 */
package com.syroria.android.stereomood.controller;

import android.widget.ImageView;
import android.widget.TextView;

import com.syroria.android.stereomood.api.Song;

final class PlaylistItemHolder {
	final PlaylistAdapter adapter;
	TextView title;
	ImageView banIcon;
	Song song;

	PlaylistItemHolder(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}
}
