/*
 * Runs the music player screen: it shows the song playing under the chosen tag, drives playback
 * and lets the user like, ban and share songs. Playlist, tag, position and shuffle state live in
 * the shared application object, while playback itself goes through the static MusicService
 * instance. Every MediaPlayerControl call checks that instance first and does nothing, or returns
 * 0 or false, when it is absent. onCreate shows a loading dialog and either fetches songs for the
 * tag or, with a service already running, builds the views at once; initViews ends by removing
 * that dialog. Broadcast receivers are registered in onResume and unregistered in onPause, so
 * service, background and connectivity events reach this screen only while it is in the
 * foreground.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.FacebookConfig;
import com.syroria.android.stereomood.NetworkType;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.SongAddTask;
import com.syroria.android.stereomood.SongListTask;
import com.syroria.android.stereomood.SongRemoveTask;
import com.syroria.android.stereomood.SongStatusTask;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.api.Song;
import com.renvira.custom.ActionItem;
import com.renvira.custom.MTDHorizontalScrollView;
import com.renvira.custom.MTDScrollingTextView;
import com.renvira.custom.QuickAction;
import com.renvira.custom.TypefacedTextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import unnamed.FacebookRequest;

@SuppressWarnings("deprecation")
public class Player extends TestConnect implements OnClickListener, MediaPlayerControl, OnSeekBarChangeListener {
	
	/**
	 * The more button is inflated anew on every initViews call rather than found in the layout.
	 */
	private ImageButton shuffleButton, stopButton, previousButton, nextButton, logoButton, likeButton, banButton, moreButton;
	private MediaController mediaController;
	private QuickAction quickAction;
	private String playlistName; 
	/**
	 * True between onCreate/onStart/onResume and onPause/onStop.
	 */
	boolean active;
	private Context appContext;
	private PlayerBroadcastReceiver serviceReceiver;
	NetworkStateHandler connectivityReceiver;
	private BackgroundChangeHandler backgroundReceiver;
	private PlayerReadyReceiver readyReceiver;
    FacebookRequest facebook;
    /**
     * -1 means no network dialog is open; showNetworkDialog sets it and dismissShownDialog resets
     * it.
     */
    String pendingUrl = null;
    String pendingTag = null;
    protected boolean hasDuration = false;
    /**
     * Set by stopPlayback; the next play press then reloads the tag's songs instead of resuming,
     * and clears it.
     */
    protected boolean songChanged = false;
    int dialogId = -1;
	/**
	 * Both flags describe the current song and are reloaded from the playlist controller by
	 * refreshLikeBanState.
	 */
	protected boolean liked = false;
	protected boolean banned = false;
	/**
	 * Copied from the application's session state in initViews; when true the ad area is collapsed
	 * and no banner is made.
	 */
	private Boolean adFree = false;
	
	/**
	 * Downloads the URL's content as a stream and builds a drawable from it, blocking the calling
	 * thread while the download runs. Any failure, including a bad URL or a network error, prints
	 * the trace and returns null.
	 */
	protected static Drawable fetchDrawable(String imageUrl) {
	    try {
	        InputStream is = (InputStream) new URL(imageUrl).getContent();
	        Drawable d = Drawable.createFromStream(is, "src name");
	        is.close();
	        return d;
	    } catch (Exception e) {
	    	e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Formats milliseconds as minutes and seconds, each padded to two digits. For 125000 ms: 125
	 * whole seconds, 125 / 60 = 2 minutes, 125 - 120 = 5 seconds, giving "02:05". Minutes are not
	 * capped, so 6000000 ms gives "100:00".
	 */
	protected static String formatTime(int ms){
		return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toSeconds(ms) / 60,
	            TimeUnit.MILLISECONDS.toSeconds(ms)
	            - (TimeUnit.MILLISECONDS.toSeconds(ms) / 60) * 60);
	}

	// Hands the current playlist to the music service; a running service plays from the
	// saved position, otherwise the service is started on a background thread.
	void startMusicService() {
		// Both branches hand over the playlist and tag value first, so the service always sees the
		// current list before it plays.
		if (MusicService.getInstance() != null) {
			MusicService.setPlaylistAndTitle(app.getPlaylist(), app.getTag().value);
			MusicService.getInstance().playIndex(app.getPosition());
			// Only this branch rebuilds the views here.
			initViews();
		} else {
			MusicService.setPlaylistAndTitle(app.getPlaylist(), app.getTag().value);
			new Thread(new ServiceStartRunnable(this)).start();
		}
	}

	void startTweetThread(String text) {
		new TweetThread(this, text).start();
	}
 	
	final void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each receiver is created once and then reused, so the same object can be registered again on
	 * every onResume after onPause removed it.
	 */
	private void registerReceivers() {
		if (readyReceiver == null) {
			readyReceiver = new PlayerReadyReceiver(this);
		}
		IntentFilter filter = new IntentFilter("MusicServiceReady");
		registerReceiver(readyReceiver,filter);

		if (serviceReceiver == null) {
			serviceReceiver = new PlayerBroadcastReceiver(this);	
		}
		
		IntentFilter newSongFilter = new IntentFilter("MusicServiceNewSong");
		// One receiver handles the new-song, loading, playing and completed broadcasts, each added
		// with its own filter.
		registerReceiver(serviceReceiver,newSongFilter);
		
		IntentFilter loadingFilter = new IntentFilter("MusicServiceLoading");
		registerReceiver(serviceReceiver,loadingFilter);

		IntentFilter playingFilter = new IntentFilter("MusicServicePlaying");
		registerReceiver(serviceReceiver,playingFilter);
		
		IntentFilter completedFilter = new IntentFilter("MusicServiceSongCompleted");
		registerReceiver(serviceReceiver,completedFilter);
        
		if (backgroundReceiver == null) {
			backgroundReceiver = new BackgroundChangeHandler(this);	
		}
		
		IntentFilter backgroundFilter = new IntentFilter("com.syroria.android.stereomood.broadcast.BACKGROUND_CHANGE");
		registerReceiver(backgroundReceiver,backgroundFilter);
		
		if (connectivityReceiver == null) {
			connectivityReceiver = new NetworkStateHandler(this);	
		}
		final IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);
	}
	
	StereoApplication app;
	TwitterClient twitterClient;
	protected PlaylistController playback;
	ToggleButton playPauseButton;
	protected SeekBar seekBar;
	ImageView thumbnail;
	TypefacedTextView artistName;
	TypefacedTextView albumName;
	TypefacedTextView loadingLabel;
	MTDScrollingTextView songName;
	TextView currentTimeLabel;
	String originType;
	LinearLayout adsLayout;
	AdView adView;
	protected int currentIndex;
	protected TagPanelController tagPanel;
	protected PlaybackTracker progressTracker;
	MTDHorizontalScrollView scrollView;
	
	/**
	 * Does nothing without a tag; otherwise the tag's song list is fetched asynchronously and the
	 * result goes to SongSearchHandler.
	 */
	private void loadSongsForTag() {
		if (app.getTag() != null) {
			new SongListTask(ApiHolder.songSource, new SongSearchHandler(this)).execute(app.getTag());
		}
	}

	/**
	 * Rebuilds the whole player UI from the application's current tag and playlist, and may be
	 * called again while the activity lives. The tag must be non-null, since its value is read
	 * with no check.
	 */
	final void initViews() {
		boolean adFree = app.isSessionOpen(); 
		this.adFree = adFree;

		moreButton = (ImageButton) this.getLayoutInflater().inflate(R.layout.more_classic, null);
        // The more button is placed at the top of the wrapper, and its top margin depends on
        // whether the ad area is shown.
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.leftMargin = (int) getResources().getDimension(R.dimen.player_more_margin_left);
        lp.topMargin = (int) getResources().getDimension(R.dimen.player_more_margin_top);
        
        if (adsLayout  == null) {
        	adsLayout  = (LinearLayout) findViewById(R.id.adsLayout);
        }
        
        if (adFree) {
        	// In ad-free mode the ad area is shrunk to 1 pixel high and hidden, and the more
        	// button moves up to the margin used without the donate area.
        	adsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
            adsLayout.setVisibility(View.INVISIBLE);
            lp.topMargin = (int) getResources().getDimension(R.dimen.player_more_margin_top_without_donate);
        }
        else {
        	adsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.player_ext_wrapper);
        // Any existing more button is removed before the new one is added, so repeated calls leave
        // one button, not a stack of them.
        rl.removeView(rl.findViewById(R.id.btn_more));
        rl.addView(moreButton, lp);

		playlistName = app.getTag().value;
		TypefacedTextView pl = (TypefacedTextView) findViewById(R.id.playlistName);
		pl.setText(playlistName.toLowerCase());
		// Names longer than 16 characters get a 28sp text size; shorter ones keep the size set in
		// the layout.
		if (playlistName.length() > 16) {
			pl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		}
		
		this.tagPanel = new TagPanelController(this);
		this.progressTracker  = new PlaybackTracker(this);		
		// The controllers are created before any listener or refreshLikeBanState uses them, since
		// those calls read playback.
		this.playback = new PlaylistController(this, app.getPlaylist());		
		this.shuffleButton = (ImageButton) findViewById(R.id.shufflebutton);
		this.thumbnail = (ImageView) findViewById(R.id.thumbnail);
				
		songName = (MTDScrollingTextView) findViewById(R.id.songName);
		artistName = (TypefacedTextView) findViewById(R.id.artistName);
		albumName = (TypefacedTextView) findViewById(R.id.albumName);
		
		this.mediaController = new MediaController(this);
		this.mediaController.setMediaPlayer(this);
		// The media controller works against this activity's MediaPlayerControl methods, which
		// forward to the music service.
		this.mediaController.setAnchorView(thumbnail);
		this.scrollView = (MTDHorizontalScrollView) findViewById(R.id.mtd_scrollview_player);
		
		this.currentTimeLabel = (TextView) findViewById(R.id.musicCurrentLoc);
		this.seekBar = (SeekBar) findViewById(R.id.musicSeekBar);
		this.playPauseButton = (ToggleButton) findViewById(R.id.playPauseButton);
		this.stopButton = (ImageButton) findViewById(R.id.stop_player);
		
		this.previousButton = (ImageButton) findViewById(R.id.previous);
		this.nextButton = (ImageButton) findViewById(R.id.next);
		this.banButton = (ImageButton) findViewById(R.id.ban);
		this.likeButton = (ImageButton) findViewById(R.id.like);
		this.logoButton = (ImageButton) findViewById(R.id.stereomood_logo);
  
		
		this.seekBar.setOnSeekBarChangeListener(this);
		// The shuffle icon mirrors the application flag every time the views are built.
		this.shuffleButton.setImageResource(this.app.isShuffle()?R.drawable.shuffle_acceso:R.drawable.shuffle);
		
		this.shuffleButton.setOnClickListener(this);
		this.playPauseButton.setOnClickListener(this);
		this.stopButton.setOnClickListener(this);
		this.previousButton.setOnClickListener(this);	
		this.nextButton.setOnClickListener(this);
		this.banButton.setOnClickListener(this);
		this.likeButton.setOnClickListener(this);
		this.logoButton.setOnClickListener(this);
		this.moreButton.setOnClickListener(this);
		// Every button here, plus the thumbnail, sends clicks to onClick, which dispatches on view
		// id.
		this.thumbnail.setOnClickListener(this);

		//create quick action menu
		ActionItem donateAction = new ActionItem();
		donateAction.setIcon(getResources().getDrawable(R.drawable.cart_icon));
	
		ActionItem lastFm = new ActionItem();
	 	lastFm.setIcon(getResources().getDrawable(R.drawable.info_icon));

		ActionItem acceptAction = new ActionItem();
		acceptAction.setIcon(getResources().getDrawable(R.drawable.facebook_icon_sm));
	
		ActionItem uploadAction = new ActionItem();
		uploadAction.setIcon(getResources().getDrawable(R.drawable.twittericon));	
		
		ActionItem searchAction = new ActionItem();
		searchAction.setIcon(getResources().getDrawable(R.drawable.email_icon));
	
		ActionItem moreAction = new ActionItem();
		moreAction.setIcon(getResources().getDrawable(R.drawable.more_icon));

		// Six items are added in a fixed order: cart, info, Facebook, Twitter, email and more.
		quickAction = new QuickAction(this);
	
		quickAction.addActionItem(donateAction);
		quickAction.addActionItem(lastFm);
		quickAction.addActionItem(acceptAction);
		quickAction.addActionItem(uploadAction);
		quickAction.addActionItem(searchAction);
		quickAction.addActionItem(moreAction);
		
		//setup the action item click listener
		quickAction.setOnActionItemClickListener(new QuickActionClickListener(this));
		  
		// Must run after playback is set, because it asks the controller for the current song's
		// flags.
		refreshLikeBanState();
		
        // A progress updater thread is started with the tracker made above on each call.
        new Thread(new ProgressUpdater(this.progressTracker)).start();
        
        this.playback.updateNowPlaying();
        
        if (!adFree) {
        	// The banner is created only once; later calls keep the existing ad view in the
        	// layout.
        	if (adView == null) {
		        adView = new AdView(this, AdSize.BANNER, getString(R.string.AdMob));
		        adsLayout.addView(adView);
		        adView.loadAd(new AdRequest());
        	}
        }
        else {
        	adsLayout.setVisibility(View.GONE);
        }
        
        // Closes the loading dialog that onCreate opened with id 2.
        removeDialog(2);
        
	}

	/**
	 * Replaces this screen with the tag list, using a slide animation, and finishes the player.
	 */
	private void openTags() {
		Intent playpg = new Intent(getApplicationContext(), Tags.class);
		startActivity(playpg);
		overridePendingTransition(R.anim.mtd_slide_in_right, R.anim.mtd_slide_out_right);
		finish();
	}

	/** Shows a network warning and records its id, each time, so that the next change closes it. */
	final void showNetworkDialog(int id) {
		dialogId = id;
		showDialog(id);
	}

	/**
	 * Does nothing when no network dialog is recorded, so it is harmless to call before showing a
	 * new one.
	 */
	final void dismissShownDialog() {
		if (dialogId >= 0) {
			dismissDialog(dialogId);
			dialogId = -1;
		}
	}

	/**
	 * Reads the current song from the application, so that song must be set before the call.
	 */
	final void refreshLikeBanState() {
		Song song = app.getCurrentSong();
		this.liked = playback.isSongFlagged(song.id);
		this.banned = playback.isSongBanned(song.id);

		this.likeButton.setImageResource(this.liked ? R.drawable.like : R.drawable.like_spento);
		this.banButton.setImageResource(this.banned ? R.drawable.ban_acceso : R.drawable.ban);
		
	}
	
	/**
	 * A null argument falls back to the application's stored background. The image is replaced
	 * only when the background has a local path and that file exists; otherwise the current image
	 * stays.
	 */
	public final void setBackgroundImage(Background newBackground) {
		StereoApplication app = (StereoApplication) this.getApplication();
	    final Background background = newBackground == null ? app.getBackground() : newBackground;
		String filePath = background.localPath;
		boolean hasBackground = filePath != null && new File(filePath).exists();
	    if (hasBackground) {
	    	ImageView container = (ImageView) findViewById(R.id.player_background); 
			Drawable d = Drawable.createFromPath(background.localPath);
			container.setImageDrawable(d);
	    }
	}

	/**
	 * Sends a removal for the song under the current tag. The ban flag is cleared locally
	 * without waiting for the task.
	 */
	public final void unbanSong(Song song) {
		song.setTag(app.getTag());		
		SongRemoveTask task = new SongRemoveTask(ApiHolder.songSource);
		task.execute(song);
		song.banned = false;
	}

	/**
	 * Opens the system chooser titled "More" with a plain-text subject and body.
	 */
	public final void shareText(String subject, String body) {
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
    	startActivity(Intent.createChooser(sharingIntent, "More"));
	}
	

    /**
     * Builds the feed post from the current song: "artist - title" as the name, its link and a
     * formatted description. The picture is added only when the song's picture URL is non-empty.
     * The feed dialog reports its outcome to DialogSuccessHandler.
     */
    public final void shareOnFacebook() {
		StereoApplication app = (StereoApplication) this.getApplication();
		Song song = app.getCurrentSong();
		final Bundle params = new Bundle();
	    
	    params.putString("name", song.artist + " - " + song.title);
	    params.putString("caption", "stereomood - turn my mood into music");
		params.putString("link", song.link);
	    params.putString("description", String.format(getString(R.string.share_facebook_description), (song.artist + " - " + song.title)));
	    
	    String songArt = song.picture;
	    if (songArt != null && songArt.length() > 0) {
	    	params.putString("picture", songArt);
	    }
	    
	    facebook = new FacebookRequest(FacebookConfig.facebook);
	    FacebookConfig.facebook.dialog(Player.this, "feed", params, new DialogSuccessHandler(this));
    }

	/**
	 * Keeps the activity's index and the application's saved position equal.
	 */
	public final void setIndex(int i) {
		this.currentIndex = i;
		this.app.setPosition(i);
	}

	public final void openUrl(String url) {
		final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(viewIntent);
	}

	/**
	 * The format string gets artist, title and link in that order. The text sits in an editable
	 * field, so the user can change it before Ok hands the field to PostTextClickListener.
	 */
	public final void shareOnTwitter() {
		StereoApplication app = (StereoApplication) this.getApplication();
		Song song = app.getCurrentSong();
		String baseText = getString(R.string.share_twitter_description);
		String status = String.format(baseText, song.artist, song.title, song.link);
		final EditText input = new EditText(this);
		input.setText(status);

		new AlertDialog.Builder(Player.this)
		.setMessage("Tweet")
		.setView(input)
		.setPositiveButton("Ok", new PostTextClickListener(this, input))
		.setNegativeButton("Cancel", new DialogCancelListener(this)).show();
	}
	
	
    @Override
    public boolean canPause() {
        return true;
    }
 
    @Override
    public boolean canSeekBackward() {
        return true;
    }
 
    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returning 0 means no audio session id is reported.
        return 0;
    }

	/**
	 * Reads the service's current index before stopping it, so a later play can resume from that
	 * position. If no service instance exists, the call throws, the trace is printed and the saved
	 * position stays as it was.
	 */
	public final void stopPlayback() {
		try {
			currentIndex = MusicService.getInstance().getCurrentIndex();
			this.app.setPosition(currentIndex);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		loadingLabel.setVisibility(View.VISIBLE);
		loadingLabel.setText("stopped");
	    
		// The button is unchecked and songChanged set, so the next play press reloads the tag's
		// songs rather than calling start on a stopped service.
		stopService(new Intent(this,MusicService.class));
		playPauseButton.setChecked(false);
	    songChanged = true;
	}

	/**
	 * Runs after the toggle has already flipped, so isChecked true means the user asked to play.
	 */
	protected final void togglePlayback() {
		
		if (playPauseButton.isChecked()) {
			StereoApplication g = (StereoApplication) this.getApplication();
			NetworkType t = g.getNetworkState();
			// With no network, the no-network dialog replaces any open dialog and nothing else
			// happens. On mobile or roaming networks any open network dialog is only closed.
			if (t == NetworkType.NONE) {
				dismissShownDialog();
				showNetworkDialog(7000);
				return;
			}
			else if (t == NetworkType.MOBILE) {
				dismissShownDialog();
			}
			else if (t == NetworkType.ROAMING) {
				dismissShownDialog();
			}
		}
		loadingLabel.setVisibility(View.VISIBLE);
		loadingLabel.setText("loading");

		// A normal toggle plays or pauses the running service; after a stop, the song list is
		// fetched again and the flag is cleared.
		if (!songChanged) {	
		    if (playPauseButton.isChecked()) {
				start();
		    }
		    else {
		    	pause();
		    }
		}
		else {
			songChanged = false;
			loadSongsForTag();
		}
	}
	
    @Override
    public int getBufferPercentage() {
    	// Each of these reads returns 0 or false while no service instance exists, so the
    	// controller and seek bar can poll safely.
    	return MusicService.getInstance() != null ? MusicService.getInstance().getBufferProgress() : 0;
    }
 
    @Override
    public int getCurrentPosition() {
    	return MusicService.getInstance() != null ? MusicService.getInstance().getCurrentPosition() : 0;
    }
 
    @Override
    public int getDuration() {
        return MusicService.getInstance() != null ? MusicService.getInstance().getDuration() : 0;
    }
 
    @Override
    public boolean isPlaying() {
        return MusicService.getInstance() != null ? MusicService.getInstance().isPlaying() : false;
    }

	@Override
	public void onBackPressed() {
    	// Back always leads to the tag list instead of the previous activity.
    	openTags();
		this.finish();
    	return;
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
	    switch(id) {
	    	case R.id.shufflebutton:
	    		// Flips the application's shuffle flag, shows a toast and icon for the new state,
	    		// then hands the application's playlist back to the controller.
	    		if (app.isShuffle()) {
	    			app.setShuffle(false);
	    			Toast.makeText(this.getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
		    		this.shuffleButton.setImageResource(R.drawable.shuffle);
		    	}
	    		else {
	    			app.setShuffle(true);
		    		Toast.makeText(this.getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
		    		this.shuffleButton.setImageResource(R.drawable.shuffle_acceso);
	    		}
	    		playback.setPlaylist(app.getPlaylist());
	    		break;
	    	case R.id.playPauseButton:
	    		this.togglePlayback();
	    		break;
	    	case R.id.stop_player:
	    		this.stopPlayback();
	    		break;
	    	case R.id.previous:
	    		playback.playPrevious();
	    		break;
	    	case R.id.next:
	    		playback.playNext();    			
	    		break;
	    	case R.id.ban:
	    		// A first ban sends the status task, drops the song from the controller's list and
	    		// updates both icons and the flag. Whether or not it was already banned, playback
	    		// moves to the next song.
	    		if (!banned) {
	    			
	    			Song s = app.getCurrentSong();
	    			s.setTag(app.getTag());
	    			SongStatusTask task = new SongStatusTask(ApiHolder.songSource);
	    			task.execute(s);
	    			playback.removeSong(s.id);
	    			this.banButton.setImageResource(R.drawable.ban_acceso);
	        		this.likeButton.setImageResource(R.drawable.like_spento);
	        		banned = true;
	        		showToast("Song banned");
	    		}
	    		playback.playNext();
	    		break;
	    	case R.id.like:
	    		// Liking sends the add task and flags the song in the controller only once; a song
	    		// already liked is left unchanged, and playback does not skip.
	    		if (!liked) {
		    		Song s = app.getCurrentSong();
		    		s.setTag(app.getTag());
	    			SongAddTask task = new SongAddTask(ApiHolder.songSource);
	    			task.execute(s);
	    			playback.flagSong(s.id);
	    			this.likeButton.setImageResource(R.drawable.like);
	        		this.banButton.setImageResource(R.drawable.ban);
	    			liked = true;
	    			showToast("Song liked");
	    		}
	    		break;
	    	case R.id.stereomood_logo:
	    		openTags();
				break;
	    	case R.id.btn_more:
	    		// The more button and the thumbnail open the same quick action menu, anchored on
	    		// the thumbnail.
	    		quickAction.show(thumbnail);
	    		break;
	    	case R.id.thumbnail:
	    		quickAction.show(thumbnail);
	    		break;
	    }		
	}

    @Override
    public void onCreate(Bundle savedInstanceTate) {
    	super.onCreate(savedInstanceTate);
        
    	active = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.player);
    	// The loading dialog stays up until initViews removes it with the same id.
    	showDialog(2);

    	this.appContext = this.getApplicationContext();
    	
	    app = (StereoApplication) this.getApplication();
	    app.setBusy(false);
    	originType = this.getIntent().getStringExtra("TYPE");
    	
    	loadingLabel = (TypefacedTextView) findViewById(R.id.loadingLabel);

    	// A missing service or a TYPE extra, which marks an arrival from another screen, starts
    	// from position 0 and fetches songs. Otherwise the running service's state is shown at
    	// once and the loading label hidden.
    	if (MusicService.getInstance() == null || originType != null) {	
    		app.setPosition(0);
    		loadSongsForTag();    		
    	}
    	else {
    		final String msg2 = "currentSong: " + app.getCurrentSong().artist + " " + app.getCurrentSong().title + " index: " + app.getPosition();
    		
    		initViews();
    		loadingLabel.setVisibility(View.INVISIBLE);
    	}
    	
        // Null makes the screen use the application's stored background.
        setBackgroundImage(null);        
    }
    
  /**
   * Builds each dialog by the id passed to showDialog: 2, 999 and 9999 are progress dialogs, of
   * which only 999 cannot be cancelled. 7000, 7001 and 7002 are the no-network, 3G and roaming
   * notices, and 1 is the buy dialog. Any other id yields null.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
  	 
    Dialog dialog;
    switch(id) {
    case(2):
    	//loading dialog
    	dialog = ProgressDialog.show(this, getString(R.string.empty), getString(R.string.loading_please_wait), true);
    	dialog.setCancelable(true);
    	break;
    case(999):
    	//loading dialog
    	dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
    	dialog.setCancelable(false);
    	break;
    case (9999):
    	dialog = ProgressDialog.show(this, getString(R.string.empty), getString(R.string.loading), true);
    	dialog.setCancelable(true);
    	break;
    case (7000):
    	dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_dialog_nonetwork);
        dialog.setCancelable(true);
        ViewGroup l7 = (ViewGroup) dialog.findViewById(R.id.dialog_nonetwork);        
        // Tapping anywhere on the notice's root layout closes it through its listener.
        l7.setOnClickListener(new Dismiss7000ClickListener(this));
    	break;
    case (7001):
    	dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_dialog_3g);
        dialog.setCancelable(true);
        ViewGroup l = (ViewGroup) dialog.findViewById(R.id.dialog_3g);        
        l.setOnClickListener(new Dismiss7001ClickListener(this));
    	break;
    case (7002):
    	dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_dialog_3groaming);
        dialog.setCancelable(true);
        ViewGroup l2 = (ViewGroup) dialog.findViewById(R.id.dialog_3groaming);        
        l2.setOnClickListener(new Dismiss7002ClickListener(this));
        break;
    case(1):
    	//buy dialog
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_dialog_cart);
		ImageButton amazon = (ImageButton) dialog.findViewById(R.id.amazon);
		// The Amazon button gets its own listener, separate from the tap on the rest of the
		// dialog.
		amazon.setOnClickListener(new BuyClickListener(this));
        dialog.setCancelable(true);
        LinearLayout l3 = (LinearLayout) dialog.findViewById(R.id.dialog_buy);        
        l3.setOnClickListener(new Dismiss1ClickListener(this));
      break;
    default:
      dialog = null;
    }
    return dialog;
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.generic, menu);
	    return true;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}

@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

	    switch (item.getItemId()) {
	        case R.id.menu_exit:
	        	// CLEAR_TOP removes activities above the main one from the task, and the extra
	        	// asks it to close the app.
	        	Intent i = new Intent(getBaseContext(), StereoMoodAndroidActivity.class);
	        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);         
	        	i.putExtra("CLOSE_APPLICATION", true);
	        	startActivity(i);
	        	finish();
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }

	    return result;
	}
	
	@Override
    protected void onPause() {
    	// Setting busy to true here pairs with onCreate setting it to false.
    	super.onPause();
    	active = false;
    	app.setBusy(true);
    	
    	// Any exception while unregistering is ignored; receivers not yet created are skipped.
    	try {
        	if (readyReceiver != null) {
        		unregisterReceiver(readyReceiver);
        	}
        	
        	if (serviceReceiver != null) {	
    			unregisterReceiver(serviceReceiver);
        	}
	    	
        	if (backgroundReceiver != null) {	
    			unregisterReceiver(backgroundReceiver);
        	}
        	
	    	if (connectivityReceiver != null) {
	    		unregisterReceiver(connectivityReceiver);
	    	}
    	}
    	catch (Exception e) {
    		
    	}
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean shouldSeek) {
    	// The time label always shows the tracker's elapsed time, but only a user drag makes the
    	// service seek; the progress value is passed as the seek target unchanged.
    	currentTimeLabel.setText(progressTracker.elapsedTime);
    	if (shouldSeek) seekTo(i);
	}
    
    @Override
    protected void onResume() {
    	// Receivers are registered before the rest of resume runs, so broadcasts sent from here on
    	// reach this screen.
    	registerReceivers();
    	active = true;
    	
    	// When the service is already playing and the views exist, the list highlights the saved
    	// position and the loading label is hidden.
    	if (MusicService.getInstance() != null && MusicService.getInstance().isPlaying() && playback != null) {
        	playback.adapter.selectSong(app.getPosition());
        	loadingLabel.setVisibility(View.GONE);
    	}
    	
    	super.onResume();
    }

    @Override
    protected void onStart() {
    	super.onStart();

    	active = true;
		// Opens the analytics session that onStop closes, and counts a page view.
		FlurryAgent.onStartSession(this.getApplicationContext(), "FLURRY_API_KEY");
		FlurryAgent.onPageView();
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
      	active = false;
		FlurryAgent.onEndSession(this.getApplicationContext());
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	}
    
    @Override
    public void pause() {
        if (MusicService.getInstance() != null) MusicService.getInstance().pause();
    }
 
    @Override
    public void seekTo(int i) {
        if (MusicService.getInstance() != null) MusicService.getInstance().seekTo(i);
    }

	/**
	 * Without a valid Facebook session it first asks for authorization with the configured
	 * permissions, and FacebookAuthListener handles the result. With a valid one it posts at once.
	 */
	public void share() {
		
		if (!FacebookConfig.facebook.isSessionValid()) {	
			FacebookConfig.facebook.authorize(this, FacebookConfig.facebookPermissions, -1, new FacebookAuthListener(this));
		}
		else {
			shareOnFacebook();
		}
	}

	@Override
	public void start() {
	    if (MusicService.getInstance() != null) MusicService.getInstance().play();
	}
	
	/**
	 * These fields are created with the activity and passed to the Twitter helpers, which hold a
	 * reference to this player.
	 */
	Handler handler = new TwitterPostHandler(this);

	final AuthCallback twitterAuthCallback = new TweetAuthCallback(this);	

	String tweetText = "";
	
}
