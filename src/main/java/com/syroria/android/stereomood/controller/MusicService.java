/*
 * Plays a static playlist of Song objects through one MediaPlayer while running as a foreground
 * service that both binds and starts. A PLAY start command builds the player, reads the track
 * position from the application object, prepares that song asynchronously and listens for
 * call-state changes. The playlist must be set through the static setters before that command. The
 * state field gates each control method; onPrepared starts playback, and onCompletion advances to
 * the next song while the application reports itself busy. Named broadcasts announce each stage,
 * and an ongoing notification shows the song title with its loading, playing or paused status.
 */
package com.syroria.android.stereomood.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.Song;

import java.io.IOException;
import java.util.ArrayList;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
			MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener {
	
	/**
	 * Set in onCreate and cleared in onDestroy, but only when a player existed.
	 */
	private static MusicService instance=null;
	/**
	 * Shared by all instances; loadCurrentSong and playIndex index into it, so it must be filled
	 * before playback starts.
	 */
	private static ArrayList playlist;
	private static String playlistTitle;
	/**
	 * Buffered length in milliseconds, derived in onBufferingUpdate.
	 */
	private int bufferProgress;
	private int currentIndex = 0;
	StereoApplication app;
	
	Notification notification = null;
	NotificationManager notificationManager;
	final int notificationId = 1;
	
	MediaPlayer mediaPlayer=null;
	private final IBinder binder=new MusicBinder(this);
	/**
	 * Starts as Retrieving and becomes Preparing, then Playing or Paused; play, seekTo and the
	 * getters check it before touching the player.
	 */
	PlayerState state = PlayerState.Retrieving;

	private Song currentSong;
	private PhoneStateListener phoneStateListener;
	
	/**
	 * Rebuilds from the existing notification, so showForegroundNotification must already have
	 * run; pause and play reach here only after onPrepared.
	 */
	private void showNotification(String iPlayerState) {
        Intent myIntent = new Intent(getApplicationContext(), Player.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification)
        		.setContentTitle(getResources().getString(R.string.app_name)).setContentText(iPlayerState)
        		.setContentIntent(pendingIntent).build();
        // Reusing notificationId replaces the foreground notification instead of adding a second
        // one.
        notificationManager.notify(notificationId, notification); 
    }
	public static void setPlaylist(ArrayList p) {
		playlist = p;
	}
	
	public static void setPlaylistAndTitle(ArrayList list, String title) {
		playlist = list;
		playlistTitle = title;
	}
	
	public MusicService() {
	}
		
	/**
	 * Builds a new notification, marks it ongoing and promotes the service to the foreground with
	 * it.
	 */
	private void showForegroundNotification(String iPlayerState) {
		// Set pending intent for notification taps
        Intent myIntent = new Intent(getApplicationContext(), Player.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Start new foreground notification
        notification = new Notification.Builder(getApplicationContext())
        		.setContentTitle(getResources().getString(R.string.app_name)).setContentText(iPlayerState)
        		.setContentIntent(pendingIntent).build();
        notification.tickerText = iPlayerState;
        notification.icon = R.drawable.logoactionbar;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(notificationId, notification);
	}
	public static MusicService getInstance() {
		return instance;
	}
	
	/**
	 * Releases any previous player first so its native resources are freed before it is replaced.
	 */
	private void createPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		sendBroadcast(new Intent("MusicServiceReady"));
	}
	
	/**
	 * Takes the index from the application's position, overwriting currentIndex. If setDataSource
	 * throws IllegalStateException, the player is reset and the source set again.
	 */
	private void loadCurrentSong() {
		app = (StereoApplication) getApplication();
		currentIndex  = app.getPosition();
		
		
		try {
			currentSong = (Song) playlist.get(currentIndex);
			mediaPlayer.setDataSource(currentSong.url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(currentSong.url);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// prepareAsync gets a second try after a reset and a fresh data source if the first call
		// throws IllegalStateException.
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(currentSong.url);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mediaPlayer.prepareAsync();
		}
		// Stays Preparing until onPrepared, so play and seekTo do nothing meanwhile.
		state = PlayerState.Preparing;
		sendBroadcast(new Intent("MusicServiceLoading"));
		showForegroundNotification(currentSong.title+" (loading)");
	}
	
	public final void pause() {
		
		// Only pauses a playing track; any other state is a no-op.
		if(state.equals(PlayerState.Playing)) {
			mediaPlayer.pause();
			state = PlayerState.Paused;
			showNotification(currentSong.title+" (paused)");
		}
	}
	
	public final void seekTo(int i) {
		if (state.equals(PlayerState.Playing) || state.equals(PlayerState.Paused)) {
			mediaPlayer.seekTo(i);
		}
	}
	
	public final void play() {
		// Allowed from any state except Preparing and Retrieving.
		if (!state.equals(PlayerState.Preparing) && !state.equals(PlayerState.Retrieving)) {
			mediaPlayer.start();
			state = PlayerState.Playing;
			sendBroadcast(new Intent("MusicServicePlaying"));
			showNotification(currentSong.title+" (playing)");
		}
	}
	
	/**
	 * When Stopped, makes sure a player exists, resets it and loads through loadCurrentSong, which
	 * plays the application's position rather than the index passed in: playIndex(3) with position
	 * 5 plays song 5. Otherwise the current player is prepared again, with a reset and the new
	 * song's URL if prepareAsync throws IllegalStateException.
	 */
	public final void playIndex(int index) {
		currentIndex = index;
		if(state == PlayerState.Stopped) {
			state = PlayerState.Retrieving;
			if (mediaPlayer == null) {
				createPlayer();
			}
			mediaPlayer.reset();
			loadCurrentSong();
		}
		else {
			currentSong = (Song) playlist.get(currentIndex);
			state = PlayerState.Retrieving;
			try {
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				mediaPlayer.reset();
				try {
					mediaPlayer.setDataSource(currentSong.url);
				} catch (IOException e1) {	
				}
				mediaPlayer.prepareAsync();
			}
			state = PlayerState.Preparing;
			showForegroundNotification(currentSong.title+" (loading)");
		}


	}
	
	public final boolean isPlaying() {
		return state.equals(PlayerState.Playing);
	}
		
	public final int getDuration() {
		// Returns 0 while the player is not yet prepared instead of asking it for a duration.
		return (state.equals(PlayerState.Preparing) || state.equals(PlayerState.Retrieving)) ? 0 : mediaPlayer.getDuration();
	}
	
	public final int getCurrentPosition() {
		return (state.equals(PlayerState.Preparing) || state.equals(PlayerState.Retrieving)) ? 0 : mediaPlayer.getCurrentPosition(); 
	}
	
	public final int getCurrentIndex() {
		return currentIndex;
	}
	
	public final int getBufferProgress() {
		return bufferProgress;
	}
	
	public final Song getCurrentSong() {
		return currentSong;
	}
	
	public final String getSongTitle() {
		return currentSong.title;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		// Turns the buffered percentage into milliseconds: a 200000 ms track at 25 percent gives
		// 50000.
		bufferProgress = (getDuration() * percent/100);
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// Sends the finished duration and the application's current song before advancing.
		Intent i = new Intent("MusicServiceSongCompleted");
		i.putExtra("durationms", player.getDuration());
		i.putExtra("song", StereoApplication.getInstance().getCurrentSong());
		sendBroadcast(i);
		
        // Auto-advance only while the application reports itself busy; otherwise playback simply
        // ends.
        if (app.isBusy())
        {
            app.nextSong();
            String tag = "auto next: "+app.getCurrentSong().title;
            
            playIndex(app.getPosition());
            
        	
        }
	}
	
	@Override
	public void onCreate() {
		instance = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			instance = null;
		}
		if (phoneStateListener != null) {
			((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		state = PlayerState.Retrieving;
		super.onDestroy();
		
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error.
		return false;
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		// Playback starts as soon as preparation finishes, so every load plays automatically.
		state = PlayerState.Playing;
		sendBroadcast(new Intent("MusicServiceNewSong"));
		mediaPlayer.start();
		showForegroundNotification(currentSong.title+" (playing)");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			
			// PLAY is the only action handled; each one rebuilds the player, while the call
			// listener is registered only once.
			if (intent.getAction().equals("PLAY"))
			{
				createPlayer();
				loadCurrentSong();
					
				TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				if (phoneStateListener == null) {
					phoneStateListener = new PhoneCallListener(this);
					manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		}
		
     // The service is not recreated on its own if the process is killed.
     return START_NOT_STICKY;
	} 
}
