/*
 * Drives playback order over the app's playlist and keeps the list view and the now-playing labels
 * in step. Next, previous and row clicks all go through playSongAt. It records the song and
 * position in the app, refreshes the list and, unless the player reports songChanged, tells the
 * music service to play that index. Banned songs are skipped by moving on, and each step stops
 * playback instead when NetworkState reports no network. Ban and like flags live on the Song
 * objects in the app's playlist and are found by id.
 */
package com.syroria.android.stereomood.controller;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syroria.android.stereomood.NetworkState;
import com.syroria.android.stereomood.NetworkType;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;
import com.renvira.custom.TypefacedTextView;

import java.util.ArrayList;

/** *
 * PlaylistController
 * Description: Custom playlist Adapter and corresponding call back.
 * 
 */
public final class PlaylistController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	Player player;
	Song currentSong;
	MusicService musicService;
	PlaylistAdapter adapter;

	ListView playlistView;
	TypefacedTextView handleButton;
	
	protected int selectedIndex = 0;
	
	/**
	 * Constructor
	 */
	public PlaylistController(Player player, ArrayList selectedSongList) {
		this.player = player;
		musicService = MusicService.getInstance();
		adapter = new PlaylistAdapter(this,
				this.player,
				selectedSongList);
		playlistView = (ListView) this.player.findViewById(R.id.playlist);
		playlistView.setAdapter(adapter);
		playlistView.setClickable(true);
		playlistView.setOnItemClickListener(this);
		handleButton = (TypefacedTextView) this.player.findViewById(R.id.handlePlaylist);
		handleButton.setOnClickListener(this);
	}
	
	/**
	 * Play Song at.
	 * pos:	playlist index.
	 */
	private void playSongAt(int pos){
		if (NetworkState.networkState == NetworkType.NONE) {
			player.stopPlayback();
			return;
		}
		
		try {
			// Any failure in this block, such as an index outside the playlist, ends in a short
			// cannot-load toast.
			currentSong = (Song)player.app.getPlaylist().get(pos);
			
			player.app.setCurrentSong( currentSong );
			player.app.setPosition(pos);
			
			String logMessage = "Current Song: " + currentSong.artist + " - " + currentSong.title + " - index: " + pos;
			
			adapter.refresh();
			
			player.setIndex(pos);
			
			// A banned song is still recorded as current, then skipped by moving to the next one.
			if(currentSong.banned){
				playNext();
				return;
			}

			// When songChanged is set, the service is not told to play here.
			if(!player.songChanged){
				musicService.playIndex(pos);
			}
			
			int playlistIndex = Math.max(pos-3, 0);
			playlistView.setSelection(playlistIndex);
			updateNowPlaying();
			
		} catch (Exception e) {
			Toast.makeText(player, player.getString(R.string.cannot_load_song), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This method is responsible to Setup and Show Currently Playing Song.
	 */
	public final void updateNowPlaying() {
		player.loadingLabel.setVisibility(View.VISIBLE);
		// Expects the app to return non-null next and current songs. The next one appears on the
		// playlist handle behind a highlighted NEXT prefix, and loading of the song's tags starts
		// here.
		Song nextSong = player.app.getNextSong();
		String title = "<font color=#c6d929>NEXT</font> " + nextSong.artist.toUpperCase()
				+ " - " + nextSong.title.toUpperCase();
		currentSong = player.app.getCurrentSong();
		
		new LoadSongTagsTask(player.progressTracker).execute();
		
		handleButton.setText(Html.fromHtml(title));
		player.songName.setText(currentSong.title);
		player.artistName.setText(currentSong.artist);
		player.albumName.setText(currentSong.album);
		this.player.thumbnail.setImageDrawable(Player.fetchDrawable(currentSong.imageUrl));
		player.refreshLikeBanState();
		
		// A banned current song is skipped here too, so updateNowPlaying can itself start the next
		// song.
		if (currentSong.banned) {
			playNext();
		}
	}
	
	/**************************Playlist Controller ****************************/
	/**
	 * Set playlist for playPause adapter
	 * @param selectedSongList
	 */
	public final void setPlaylist(ArrayList selectedSongList){
		adapter.setSongs(selectedSongList);
		
		// Refresh current Song
		Song currentSong = player.app.getCurrentSong();
		// The loop has no break, so if ids repeat, the last match is selected.
		for(int i=0; i<selectedSongList.size(); i++){
			if(currentSong.id == ((Song)selectedSongList.get(i)).id){
				adapter.selectSong(i);
			}
		}
	}
	
	/**
	 * Check Song is ban or unban
	 * @param sid
	 * @return
	 */
	public final boolean isSongBanned(int sid){
		boolean isBan = false;
		// Returns the banned flag of the first song with this id, or false when none matches.
		for (int i = 0; i<player.app.getPlaylist().size(); i++){
			if (((Song)player.app.getPlaylist().get(i)).id == sid) {
				isBan = ((Song)player.app.getPlaylist().get(i)).banned;
				break;
			}
		}
		return isBan;		
	}
	
	/**
	 * Check Song is flag or not
	 * @param sid
	 * @return
	 */
	public final boolean isSongFlagged(int sid){
		boolean isFlagged = false;
		for (int i = 0; i<player.app.getPlaylist().size(); i++){
			if (((Song)player.app.getPlaylist().get(i)).id == sid) {
				// "Flagged" here means the song's liked field.
				isFlagged = ((Song)player.app.getPlaylist().get(i)).liked;
				break;
			}
		}
		return isFlagged;
	}
	
	/**
	 * Remove Song
	 * @param sid
	 */
	public final void removeSong(int sid){
		// Marks the ban through the app, then rebinds the adapter to the app's playlist so the
		// rows are redrawn.
		player.app.markSongBanned(sid);
		adapter.setSongs(player.app.getPlaylist());
	}
	
	/**
	 * Flag Song
	 * @param sid
	 */
	public final void flagSong(int sid){
		for(int i=0; i<player.app.getPlaylist().size(); i++){
			if(((Song)player.app.getPlaylist().get(i)).id == sid ){
				((Song)player.app.getPlaylist().get(i)).liked = true;
				break;
			}
		}	
	}
	
	/**
	 * Playlist handle click listener.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.handlePlaylist:
			player.scrollView.closePanel();
			break;
		}
	}
	
	/**
	 * Next Play.
	 */
	public final void playNext(){
		
		if (NetworkState.networkState == NetworkType.NONE) {
			player.stopPlayback();
			return;
		}
		
		try {
			int nextIndex = 0;
			// Wraps around: from the last index, the next one is 0.
			if (player.app.getPosition() < player.app.getPlaylist().size() - 1) {
				nextIndex = player.app.getPosition() + 1;
			} else {
				nextIndex = 0;
			}
			//Check Song is BAN or not
			if(!((Song)player.app.getPlaylist().get(nextIndex)).banned){
				playSongAt(nextIndex);
			} else {
				// For a banned target the position still moves, and the search recurses from
				// there. It ends at the first unbanned song, or stops without playing once it
				// lands on the song the app reports as current.
				player.app.setPosition(nextIndex);
				if(!player.app.isCurrentSong((Song)player.app.getPlaylist().get(nextIndex))){
					playNext();
				}
			}
		} catch (Exception e) {
			Toast.makeText(player, player.getString(R.string.cannot_load_song), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Previous Play.
	 */
	public final void playPrevious(){
		if (NetworkState.networkState == NetworkType.NONE) {
			player.stopPlayback();
			return;
		}
		
		try {
			int nextIndex = 0;
			// From index 0 it wraps to the last song, mirroring playNext.
			if (player.app.getPosition() > 0) {
				nextIndex = player.app.getPosition() - 1;
			} else {
				nextIndex = player.app.getPlaylist().size() - 1;
			}
			//Check Song is BAN or not
			if(!((Song)player.app.getPlaylist().get(nextIndex)).banned){
				playSongAt(nextIndex);
			} else {
				player.app.setPosition(nextIndex);
				if(!player.app.isCurrentSong((Song)player.app.getPlaylist().get(nextIndex))){
					playPrevious();
				}
			}
		} catch (Exception e) {
			Toast.makeText(player, player.getString(R.string.cannot_load_song), Toast.LENGTH_SHORT).show();
		}
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Song song = (Song)player.app.getPlaylist().get(position);
		// A banned row is unbanned through the player before the click is handled.
		if(song.banned) {
			//Song is ban but user unban it.
			player.unbanSong(song);
			Toast.makeText(player, "Song is unbanned", Toast.LENGTH_SHORT).show();
		}
		
		// When songChanged is set, the click only switches the play button on and toggles playback
		// instead of playing the clicked index.
		if(player.songChanged){
			player.playPauseButton.setChecked(true);
			player.togglePlayback();
		}else{
			playSongAt(position);
		}
	}
	
}
