/*
 * Turns three music-service broadcast actions into player updates. A new song hides the loading
 * label and syncs the app's position with the service's index. Loading shows the label. Completion
 * scrobbles the finished song and then advances the playlist.
 */
package com.syroria.android.stereomood.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syroria.android.stereomood.api.Song;

/**
 * PlayerBroadcastReceiver
 * Description: receives music service events for the player.
 * 
 */
final class PlayerBroadcastReceiver extends BroadcastReceiver {
	final Player player;

	PlayerBroadcastReceiver(Player player) {
		this.player = player;
	}
	
	public final void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals("MusicServiceNewSong")){
			 player.loadingLabel.setVisibility(View.INVISIBLE);
			 
			try {
				player.app.setPosition(MusicService.getInstance().getCurrentIndex());
			} catch (Exception e) {
				e.printStackTrace();
			}
		 } else if(intent.getAction().equals("MusicServiceLoading")){
			 player.loadingLabel.setVisibility(View.VISIBLE);
			 player.loadingLabel.setText("loading");
		 } else if(intent.getAction().equals("MusicServiceSongCompleted")){
			 		Song song = (Song)intent.getExtras().get("song");
			 		int durationms = intent.getIntExtra("durationms", 0);
			 		// Scrobbles only when there is a song and a positive duration; e.g. 215400 ms
			 		// becomes 215.4 and rounds to 215 seconds.
			 		if(song !=null && durationms>0){
			 			int duration = Math.round(durationms/1000.0f);
			 			new ScrobbleTask(player.progressTracker, song, duration).execute();
			 		}
		 	// Advances even when no scrobble was sent.
		 	player.playback.playNext();
		 }
	}
}
