/*
 * Handles a search-result message. A non-empty "SONG_LIST" becomes the app's song list, and the
 * song at the app's stored position, which must lie inside that list, becomes current before the
 * music service starts. An empty or missing list removes dialog 2 and shows a playlist-empty
 * toast.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;

import java.util.ArrayList;

/**
 * SongSearchHandler
 * Description: receives the song search result and starts the player.
 * 
 */
final class SongSearchHandler extends Handler {
	final Player player;

	SongSearchHandler(Player player) {
		this.player = player;
	}
	
	public final void handleMessage(Message msg) {
		Bundle songBundle = msg.getData();		
		ArrayList<Song> songList = songBundle.getParcelableArrayList("SONG_LIST");
		if(songList!=null && songList.size()>0){			
			
			player.app.setSongs(songList);
			player.app.setCurrentSong(songList.get(player.app.getPosition()));
			
			player.startMusicService();
		} else {
			player.removeDialog(2);
			player.showToast(player.getString(R.string.playlist_empty));
		}
	}
}
