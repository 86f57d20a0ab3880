/*
 * Application subclass that holds the player's shared state: the song list, a shuffled copy of it,
 * the active playlist that the shuffle flag chooses, and the current position and song. It also
 * offers static helpers for loading the bundled nations JSON, for logging out, and for checking
 * the network. setSongs must run before the playlist methods, because they dereference the lists
 * it builds. onCreate publishes the instance for getInstance.
 */
package com.syroria.android.stereomood;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.api.CountryList;
import com.syroria.android.stereomood.api.Song;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.ZodiacList;
import com.syroria.android.stereomood.controller.MusicService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StereoApplication extends Application {

	private static StereoApplication instance;

	/**
	 * Expects a top-level object whose nations array feeds CountryList. Any JSON error is printed
	 * and null is returned, so callers must handle null.
	 */
	public static CountryList loadNations(){
		CountryList list;
		JSONObject jsonObject;
		try{
			jsonObject = (JSONObject) new JSONTokener(NationsData.nationsJson).nextValue();
			JSONArray jsonArray = jsonObject.getJSONArray("nations");
			list = new CountryList(jsonArray);
		}catch(JSONException e){
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Does nothing when there is no session. Otherwise it blanks the stored profile, login and
	 * tokens, clears the session, then replaces the shared Facebook client. Any exception still
	 * drops the session reference.
	 */
	public static void logout(){
		try{
			if(ApiHolder.session != null){
				// wipe the stored user data, then start over with a fresh Facebook client
				ApiHolder.session.storeProfile("", "", "");
				ApiHolder.session.storeLogin("", "", true);
				ApiHolder.session.storeTokens("", "");
				ApiHolder.session.clearSession();
				ApiHolder.session = null;
				FacebookConfig.facebook = new unnamed.FacebookClient("YOUR_FACEBOOK_APP_ID");
			}
		}catch(Exception e){
			e.printStackTrace();
			ApiHolder.session = null;
		}
	}

	/**
	 * Requires a session to be set; when ApiHolder.session is null this throws
	 * NullPointerException.
	 */
	public static boolean isSessionOpen(){
		return ApiHolder.session.isLoggedIn();
	}

	public static StereoApplication getInstance() {
		return instance;
	}

	/**
	 * playlist always refers to either songs or shuffledSongs, never to a separate list.
	 */
	ArrayList songs;
	ArrayList shuffledSongs;
	ArrayList playlist;
	Song currentSong;
	/**
	 * Index into playlist, not into songs, so it means a different song after a shuffle switch.
	 */
	int position=0;
	Background background = new Background();
	boolean shuffle=false;
	
	Tag tag;
	
	boolean busy = false;

	int selectedTab=-1;
	public final void setSelectedTab(int id){
		selectedTab=id;
	
	}
	public final void setBackground(Background b) {
		this.background = b;
	}
	
	public final void setCurrentSong(Song s){
		currentSong=s;
	}
	public final void setTag(Tag tag) {
		this.tag = tag;
	}
	
	/**
	 * Builds a new random order on every call. The clone is shallow, so both lists share the same
	 * Song objects.
	 */
	public final void setSongs(ArrayList s){
		songs=s;
		shuffledSongs=(ArrayList) songs.clone();
		Collections.shuffle(shuffledSongs);
		playlist = shuffle ? shuffledSongs : songs;
	}
	public final void setBusy(boolean b){
		busy=b;
	}
	public final boolean isBusy(){
		return busy;
	}
	public final void setPosition(int p){
		position=p;
	}
	/**
	 * Hands the chosen list to MusicService and also switches the local playlist so both follow
	 * the same order. position is left as is.
	 */
	public final void setShuffle(boolean s){
		this.shuffle = s;
		MusicService.setPlaylist(s ? shuffledSongs : songs);
		playlist = shuffle ? shuffledSongs : songs;
	}
	public final boolean isCurrentSong(Song s){
		return s.id == currentSong.id;
	}
	public final int getSelectedTab(){
		return selectedTab;
	}	
	
	/**
	 * Flags every entry with that id in all three lists. Because of the shared objects and the
	 * playlist alias, the same Song may be set more than once.
	 */
	public final void markSongBanned(int songId){
		
		for (int i=0;i<songs.size();i++){
			if (((Song)songs.get(i)).id==songId){
				((Song)songs.get(i)).banned= true;
			}
		}
		
		for (int i=0;i<playlist.size();i++){
			if (((Song)playlist.get(i)).id==songId){
				((Song)playlist.get(i)).banned= true;
			}
		}
		
		for (int i=0;i<shuffledSongs.size();i++){
			if (((Song)shuffledSongs.get(i)).id==songId){
				((Song)shuffledSongs.get(i)).banned= true;
			}
		}
		

	}
	
	public final int getPosition(){
		return position;
	}
	public final Song getCurrentSong(){
		return currentSong;
	}
	public final Background getBackground() {
		return this.background;
	}
	public final ArrayList getPlaylist(){
		return playlist;
	}
	public final boolean isShuffle(){
		return shuffle;
	}
	public final Song getNextSong(){
		// Wraps after the last entry without moving position. With 5 songs and position 4, 4 < 4
		// is false, so it returns index 0.
		int pos = position < playlist.size()-1 ? position+1 : 0;
		return (Song)playlist.get(pos);
	}	
	public final void nextSong(){
		// Advances with the same wrap rule as getNextSong and updates currentSong to match.
		position=position< playlist.size()-1?position+1:0;
		currentSong=(Song)playlist.get(position);
	}
	public final ZodiacList getZodiacs(){
		// Builds a new list from the string resources on each call instead of returning
		// ApiHolder.zodiacs.
		return new ZodiacList(getResources().getStringArray(R.array.zodiac_signes));
	}
	
	public final Tag getTag() {
		return this.tag;
	}
	
	public final boolean isOnline() {
    	ConnectivityManager cm =
    		(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    		// Returns true whenever an active network is reported, whatever its connection state.
    		if (netInfo != null){
    			return true;
    		}else{ 
    			return false;
    		}	
    }

	public final NetworkType getNetworkState() {
		ConnectivityManager cm =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wi-Fi takes precedence over mobile. A connected mobile network reports ROAMING when
		// roaming and MOBILE otherwise, and every other case is NONE.
		if (wifiNetInfo.isConnected()) {
			return NetworkType.WIFI;
		} else if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
			if (mobileNetInfo.isRoaming()) {
				return NetworkType.ROAMING;
			} else {
				return NetworkType.MOBILE;
			}
		} else {
			return NetworkType.NONE;
		}

	}
	

	@Override
	public void onCreate() {
		super.onCreate();

		// getInstance returns null until this runs.
		instance = this;

	}

}
