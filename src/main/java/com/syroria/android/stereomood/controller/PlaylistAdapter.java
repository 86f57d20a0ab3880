/*
 * Supplies playlist rows to the controller's ListView from a raw song list. Each row shows the
 * artist in upper case and the title, colored by whether it is the current song, banned, or
 * neither. Rows reuse their views through a PlaylistItemHolder stored as the view tag. Selecting a
 * row updates the app position and scrolls the list so the song sits a few rows below the top.
 */
package com.syroria.android.stereomood.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;

import java.util.ArrayList;

/** *
 * PlaylistAdapter
 * Description: Custom playlist Adapter and corresponding call back.
 * 
 */
public final class PlaylistAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Raw list of Song objects; setSongs replaces it and each read casts entries back to Song.
	 */
	private ArrayList songs;	
	final PlaylistController controller;

	public PlaylistAdapter(PlaylistController controller, Context context, ArrayList songs) {
		this.controller = controller;
		this.context = context;
		this.songs = songs;
	}
	
	public final void refresh() {
		this.notifyDataSetChanged();
	}
	
	public final void selectSong(int i) {
		//Update Index and Change Song.
		controller.player.app.setPosition(i);			
		// Scrolls so the chosen row has up to three rows above it; e.g. index 10 shows from row 7,
		// and index 2 shows from row 0.
		int playlistIndex = Math.max(i - 3, 0);
		controller.playlistView.setSelection(playlistIndex);
		controller.updateNowPlaying();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Set playlist
	 * @param selectedSongList
	 */
	public final void setSongs(ArrayList selectedSongList){
		this.songs = selectedSongList;
		this.notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return songs.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int position) {
		return songs.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		// The id is just the position, so ids do not follow a song when the list changes.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(final int index, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only for a fresh row; recycled rows keep the holder
		// set here.
		if(convertView == null){
			final LayoutInflater inflater = this.controller.player.getLayoutInflater();
			convertView = inflater.inflate(R.layout.playlist_item, null, false);
			
			PlaylistItemHolder itemHolder = new PlaylistItemHolder( this );
			itemHolder.title = (TextView)convertView.findViewById(R.id.songTitle);
			itemHolder.banIcon = (ImageView)convertView.findViewById(R.id.ban_icon_list);
			convertView.setTag(itemHolder);
		}
			
		Song song = (Song)songs.get(index);
		
		// A null entry leaves a recycled view showing whatever it showed before.
		if (song != null){
			PlaylistItemHolder holder = (PlaylistItemHolder)convertView.getTag();
			
			holder.song = song;
			
			holder.title.setText( holder.song.artist.toUpperCase() + " - " + holder.song.title);
			
			// The current song takes precedence over banned: it is drawn green with no ban icon
			// even if banned.
			if(holder.adapter.controller.player.app.isCurrentSong(holder.song)){
				holder.title.setBackgroundResource(R.color.green);
				holder.title.setTextColor(Color.BLACK);
				holder.banIcon.setVisibility(View.INVISIBLE);
			}else if(holder.song.banned){
				holder.title.setBackgroundResource(R.color.gray_ban);
				holder.title.setTextColor(Color.WHITE);
				holder.banIcon.setVisibility(View.VISIBLE);
			}else {
				holder.title.setBackgroundResource(R.color.black);
				holder.title.setTextColor(Color.WHITE);
				holder.banIcon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
