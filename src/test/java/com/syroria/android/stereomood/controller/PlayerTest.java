/*
 * Opens Player as Tags does and starts MusicService by hand from the intent that Player hands the
 * application, all against the mood API server. Before each test a new user is signed in, the
 * static state in ApiHolder, NetworkState and MusicService's instance is reset, and
 * ShadowMediaPlayer is told that every stream lasts LENGTH ms. The tests click controls, advance
 * the main looper's clock to end songs, and fire connectivity and call-state changes. They read
 * the results from the service, the application's playlist and the server's account record. Work
 * on other threads is awaited by polling while idling the looper, and ShareTest reuses these
 * helpers through an instance of this class.
 */
package com.syroria.android.stereomood.controller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.NetworkState;
import com.syroria.android.stereomood.NetworkType;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.Song;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagType;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.MoodApiServer;

/** Player and MusicService, opened as Tags opens them, against the mood API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Length of every stream in ms; 180000 ms is reported to the server as a scrobble duration of
	 * "180" seconds.
	 */
	static final int LENGTH = 180000;
	/**
	 * Static so the counter outlives each per-test instance, and every signIn in a run gets its
	 * own name: listener1, listener2 and so on.
	 */
	static int users;
	StereoApplication app;
	String user;
	ActivityController<Player> player;
	ServiceController<MusicService> service;

	@Before
	public void signIn() {
		app = (StereoApplication) RuntimeEnvironment.getApplication();
		user = "listener" + ++users;
		String[] login = MoodApiServer.signIn(user, "secret");
		// Builds the session the app holds after a login, using the three values signIn returns;
		// the first must be numeric because it is parsed as the user id.
		ApiHolder.session = new ApiSession(app);
		ApiHolder.session.setCredentials(user, "secret", login[2], login[1]);
		ApiHolder.session.userId = Integer.parseInt(login[0]);
		ApiHolder.songSource = new MoodApiClient("http://www.tuneservice.example/api/", ApiHolder.session);
		// Static, so it is cleared here rather than carried over from an earlier test's
		// broadcasts.
		NetworkState.networkState = null;
		// MusicService keeps its instance in a private static field; clearing it keeps getInstance
		// from returning a service from an earlier test.
		ReflectionHelpers.setStaticField(MusicService.class, "instance", null);
		// What a device reads from each stream: its length, and ready at once. Like a device, the
		// player refuses calls in the wrong state.
		media(0);
		// The listener applies to every MediaPlayer created from now on, including those made by
		// later PLAY commands.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
	}

	@After
	public void stopService() {
		// null when the test never started the service or destroyed it itself, as controls does,
		// so it is never destroyed twice.
		if (service != null) service.destroy();
	}

	/**
	 * The second MediaInfo argument is the preparation delay in ms: 0 means ready at once, and the
	 * preparing test uses 2000.
	 */
	static void media(int preparation) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, preparation));
	}

	/**
	 * Up to 1000 rounds of 10 ms, about ten seconds; it idles before sleeping so that work already
	 * posted is delivered first.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** Tags.playTag: the tag into the application, then Player with TYPE=NEW_PLAYLIST. */
	Player open(String tag) {
		Tag t = new Tag();
		t.value = tag;
		t.type = TagType.fromValue("mood");
		app.setTag(t);
		// The controller is kept in a field so that tests can later pause, stop and destroy this
		// Player.
		player = Robolectric.buildActivity(Player.class, new Intent(app, Player.class).putExtra("TYPE", "NEW_PLAYLIST")).setup();
		return player.get();
	}

	/** The host starts the service that Player asked for. */
	MusicService play(boolean untilPlaying) throws Exception {
		// The shadow records startService requests instead of running them; the wait covers the
		// request arriving after the tag's songs load, and a tag without songs never makes it.
		await(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("PLAY", start.getAction());
		// Built from the very intent Player sent (flags 0, start id 1), so the service sees
		// exactly what Player asked for.
		service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
		MusicService s = service.get();
		// With false, the service is returned before its stream is prepared, as the preparing test
		// and ShareTest need.
		if (untilPlaying) await(s::isPlaying);
		return s;
	}

	JSONObject account() {
		return MoodApiServer.account(user);
	}

	static void click(Player p, int id) {
		p.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void playsTheTagsSongsNotifiesAndScrobblesEachFinishedSong() throws Exception {
		Player p = open("happy");
		MusicService s = play(true);
		// A second PLAY frees the first media player.
		MediaPlayer old = s.mediaPlayer;
		// A second PLAY with start id 2; the old player must have reached END, meaning it was
		// released.
		service.startCommand(0, 2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		await(s::isPlaying);
		// The server returns three songs for the happy tag.
		assertEquals(3, app.getPlaylist().size());
		Song first = (Song) app.getPlaylist().get(0);
		assertSame(first, s.getCurrentSong());
		assertEquals(first.title + " (playing)", shadowOf(shadowOf(s).getLastForegroundNotification()).getContentText());
		assertNotNull(p.thumbnail.getDrawable());

		// Clearing the thumbnail lets the next check prove that the change of song set a new
		// image.
		p.thumbnail.setImageDrawable(null);
		// Advancing the clock by LENGTH ends the first song: index 1 starts and the finished song
		// is scrobbled with 180000 ms as "180".
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
		await(() -> s.getCurrentIndex() == 1 && s.isPlaying());
		assertSame(app.getPlaylist().get(1), s.getCurrentSong());
		assertNotNull(p.thumbnail.getDrawable());
		await(() -> account().getJSONArray("scrobbles").length() == 1);
		JSONObject scrobble = account().getJSONArray("scrobbles").getJSONObject(0);
		assertEquals(first.title, scrobble.getString("title"));
		assertEquals("180", scrobble.getString("duration"));

		// The logo hands over to Tags while the song plays on; the service moves on by itself.
		click(p, R.id.stereomood_logo);
		// Same order as when one activity replaces another: the old one pauses, the new one is set
		// up, then the old one stops and is destroyed.
		player.pause();
		Tags t = Robolectric.buildActivity(Tags.class, shadowOf(p).getNextStartedActivity()).setup().get();
		player.stop().destroy();
		// A second LENGTH moves from index 1 to index 2 while no Player exists, so the moving on
		// is done by the service.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
		await(() -> s.getCurrentIndex() == 2 && s.isPlaying());
		Song third = (Song) app.getPlaylist().get(2);
		assertEquals(third.title + " (playing)", shadowOf(shadowOf(s).getLastForegroundNotification()).getContentText());
		// Tags shows the now-playing song as the artist in upper case, " - ", then the title.
		assertEquals(third.artist.toUpperCase() + " - " + third.title, t.tagCloud.nowPlayingTags.getText().toString());
	}

	@Test
	public void aTagWithoutSongsSaysThePlaylistIsEmpty() throws Exception {
		// The server has no songs for this tag, so Player shows a toast and never asks for the
		// service.
		open("no-such-mood");
		await(() -> app.getString(R.string.playlist_empty).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void controls() throws Exception {
		Player p = open("happy");
		MusicService s = play(true);
		// A click toggles the checked state, so starting checked makes the first click turn it
		// off, which pauses; the second click turns it on and resumes.
		p.playPauseButton.setChecked(true);
		click(p, R.id.playPauseButton);
		assertFalse(s.isPlaying());
		assertFalse(s.mediaPlayer.isPlaying());
		click(p, R.id.playPauseButton);
		assertTrue(s.mediaPlayer.isPlaying());

		// fromUser true, as a drag reports it, seeks the service to 60000 ms.
		p.onProgressChanged(p.seekBar, 60000, true);
		shadowOf(getMainLooper()).idle();
		// the song plays on through any frame that the idle runs
		assertEquals(60000, s.getCurrentPosition(), 100);

		((ListView) p.findViewById(R.id.playlist)).performItemClick(null, 1, 1);
		await(() -> s.getCurrentIndex() == 1 && s.isPlaying());
		assertSame(app.getPlaylist().get(1), s.getCurrentSong());

		click(p, R.id.shufflebutton);
		assertTrue(app.isShuffle());
		assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
		click(p, R.id.shufflebutton);
		assertFalse(app.isShuffle());

		// The stop is only recorded by the shadow, so the test destroys the service itself and
		// clears the field so that @After does not destroy it again.
		click(p, R.id.stop_player);
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
		// Destroying the service clears the static instance.
		assertNull(MusicService.getInstance());
		// After a stop, play loads the tag's songs again and starts a new service.
		click(p, R.id.playPauseButton);
		play(true);
	}

	@Test
	public void nextAndPreviousWrapAroundAndSkipBannedSongs() throws Exception {
		Player p = open("happy");
		MusicService s = play(true);
		// the streams that the player opens
		ArrayList<DataSource> opened = new ArrayList<>();
		// Records every data source opened, in order, and still answers with the same media info;
		// ArrayList.add always returns true, so null is never returned.
		ShadowMediaPlayer.setMediaInfoProvider(source -> opened.add(source) ? new MediaInfo(LENGTH, 0) : null);
		// From index 0, previous wraps to the last index, 2; next from 2 wraps to 0.
		click(p, R.id.previous);
		await(() -> s.getCurrentIndex() == 2 && s.isPlaying());
		click(p, R.id.next);
		await(() -> s.getCurrentIndex() == 0 && s.isPlaying());

		// Banning the playing song 0 moves on to 1; previous from 1 then skips the banned 0 and
		// wraps to 2.
		click(p, R.id.ban);
		await(() -> s.getCurrentIndex() == 1 && s.isPlaying());
		click(p, R.id.previous);
		await(() -> s.getCurrentIndex() == 2 && s.isPlaying());
		assertSame(app.getPlaylist().get(2), s.getCurrentSong());
		assertEquals(2, app.getPosition());

		// With every song banned, next stops looking.
		click(p, R.id.ban);
		// Banning 2 makes next skip the banned 0 and play 1; banning 1 leaves every song banned,
		// so the position stays 1 and no stream opens.
		await(() -> s.getCurrentIndex() == 1 && s.isPlaying());
		click(p, R.id.ban);
		assertEquals(1, app.getPosition());
		ArrayList<DataSource> songs = new ArrayList<>();
		// Expected opens: previous to 2, next to 0, ban to 1, previous to 2, ban to 1; the last
		// ban opens nothing, five in all.
		for (int i : new int[] {2, 0, 1, 2, 1}) songs.add(DataSource.toDataSource(((Song) app.getPlaylist().get(i)).url));
		assertEquals(songs, opened);
	}

	@Test
	public void likeBanAndUnban() throws Exception {
		Player p = open("happy");
		MusicService s = play(true);
		Song first = s.getCurrentSong();
		click(p, R.id.like);
		assertEquals("Song liked", ShadowToast.getTextOfLatestToast());
		// A like is recorded on the server under the song's id in the account's likes.
		await(() -> account().getJSONObject("likes").has(Integer.toString(first.id)));

		click(p, R.id.next);
		await(() -> s.getCurrentIndex() == 1);
		Song second = s.getCurrentSong();
		String id = Integer.toString(second.id);
		click(p, R.id.ban);
		assertEquals("Song banned", ShadowToast.getTextOfLatestToast());
		// The banned flag is set on the Song object itself, which is shared with the playlist.
		assertTrue(second.banned);
		await(() -> account().getJSONObject("bans").has(id) && s.getCurrentIndex() == 2);

		// The banned row, picked in the playlist, is unbanned and played.
		((ListView) p.findViewById(R.id.playlist)).performItemClick(null, 1, 1);
		assertEquals("Song is unbanned", ShadowToast.getTextOfLatestToast());
		await(() -> !account().getJSONObject("bans").has(id) && s.getCurrentIndex() == 1 && s.isPlaying());
		assertFalse(second.banned);

		// Opened again, the tag's songs come with the like that the server keeps.
		player.pause().stop().destroy();
		Player again = open("happy");
		// playback is filled in once the reopened Player has loaded its songs; liked then reflects
		// the like the server kept.
		await(() -> again.playback != null);
		assertTrue(again.liked);
	}

	@Test
	public void tagsPanel() throws Exception {
		Player p = open("happy");
		MusicService s = play(true);
		// The tag list loads asynchronously; the current song's tags arrive in the server's order.
		await(() -> p.tagPanel.tagList != null);
		assertEquals("[happy, running, driving]", p.tagPanel.tagList.tags.toString());

		click(p, R.id.tag_player_handler);
		assertEquals(View.VISIBLE, p.findViewById(R.id.triangle_tag).getVisibility());
		WebView page = p.findViewById(R.id.cwvTags);
		// The panel's page gets the current song's id as its fragment.
		assertEquals("https://tags.example/tags.html#" + s.getCurrentSong().id, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "stereomoodcallback://htmldidload");
		assertTrue(p.tagPanel.pageLoaded);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "stereomoodcallback://alert_stereomood/yes");

		click(p, R.id.btn_tags_close);
		// Closing hides the triangle with INVISIBLE rather than GONE and unchecks the toggle.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.triangle_tag).getVisibility());
		assertFalse(p.tagPanel.tagToggle.isChecked());
	}

	/**
	 * Both infos are CONNECTED in detail, while the last newInstance argument sets isConnected
	 * from the flags. Roaming is set by reflection because NetworkInfo's setter is not public. The
	 * broadcast plus idle lets the activities' receivers run.
	 */
	void network(boolean wifi, boolean mobile, boolean roaming) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo m = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
		ReflectionHelpers.callInstanceMethod(m, "setRoaming", ClassParameter.from(boolean.class, roaming));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * getDialogById finds dialogs created through showDialog(id); this also asserts that the
	 * dialog is showing.
	 */
	static Dialog shown(Activity a, int id) {
		Dialog d = shadowOf(a).getDialogById(id);
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void networkChangesWhilePlayingShowTheirDialogs() throws Exception {
		Player p = open("happy");
		play(true);
		// Mobile only shows 7001; roaming then shows 7002 and closes 7001; no network shows 7000,
		// which its button dismisses.
		network(false, true, false);
		shown(p, 7001);
		network(false, true, true);
		shown(p, 7002);
		assertFalse(shadowOf(p).getDialogById(7001).isShowing());
		network(false, false, false);
		Dialog none = shown(p, 7000);
		none.findViewById(R.id.dialog_nonetwork).performClick();
		assertFalse(none.isShowing());
		network(true, false, false);
		assertEquals(NetworkType.WIFI, NetworkState.networkState);
		// a warning shown again is closed by the next change too
		network(false, true, true);
		network(false, true, false);
		shown(p, 7001);
		assertFalse(shadowOf(p).getDialogById(7002).isShowing());
		network(true, false, false);
		assertFalse(shadowOf(p).getDialogById(7001).isShowing());
		// a device without mobile data loses its Wi-Fi
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// A missing mobile info plus disconnected Wi-Fi still counts as no network and shows 7000.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		shown(p, 7000);

		// The same on Tags while the music plays, also after a pause.
		player.pause().stop().destroy();
		ActivityController<Tags> tags = Robolectric.buildActivity(Tags.class).setup();
		Tags t = tags.get();
		network(false, true, false);
		shown(t, 7001);
		network(false, true, true);
		shown(t, 7002);
		assertFalse(shadowOf(t).getDialogById(7001).isShowing());
		// Pausing and resuming Tags between changes must leave it reacting to the next broadcast.
		tags.pause().resume();
		network(false, false, false);
		shown(t, 7000);
		assertFalse(shadowOf(t).getDialogById(7002).isShowing());
	}

	@Test
	public void backgroundChangeSetsThePlayersAndTheMainScreensBackground() throws Exception {
		// The background points at a drawable file on disk through its local_path.
		Background bg = new Background(new JSONObject().put("local_path", new File("res/drawable/like.png").getAbsolutePath()));
		Intent change = new Intent("com.syroria.android.stereomood.broadcast.BACKGROUND_CHANGE").putExtra("background", bg);
		// the system hands a broadcast on in a parcel
		Parcel parcel = Parcel.obtain();
		change.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Player p = open("happy");
		StereoMoodAndroidActivity main = Robolectric.buildActivity(StereoMoodAndroidActivity.class).setup().get();
		assertNull(((ImageView) p.findViewById(R.id.player_background)).getDrawable());
		// Recreating the intent from the parcel means the Background extra must survive parceling
		// to reach the receivers.
		app.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
		shadowOf(getMainLooper()).idle();
		assertNotNull(((ImageView) p.findViewById(R.id.player_background)).getDrawable());
		assertNotNull(((ImageView) main.findViewById(R.id.main_container)).getDrawable());
	}

	@Test
	public void aRingingCallPausesPlayback() throws Exception {
		open("happy");
		MusicService s = play(true);
		// No idle follows, so the pause happens within the setCallState call; the notification
		// text changes to " (paused)".
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertFalse(s.isPlaying());
		assertFalse(s.mediaPlayer.isPlaying());
		assertEquals(s.getCurrentSong().title + " (paused)", shadowOf(s.notification).getContentText());
	}

	@Test
	public void whilePreparingTheServiceNeitherSeeksNorPlays() throws Exception {
		// A 2000 ms preparation keeps the player Preparing until the clock passes it.
		media(2000);
		open("happy");
		MusicService s = play(false);
		assertEquals(PlayerState.Preparing, s.state);
		// While Preparing, both calls are ignored: the state stays the same and the duration reads
		// 0.
		s.seekTo(60000);
		s.play();
		assertEquals(PlayerState.Preparing, s.state);
		assertEquals(0, s.getDuration());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(PlayerState.Playing, s.state);
		assertEquals(0, s.getCurrentIndex());
		// Playback starts near 0 after preparing, so the seek made during preparation was not
		// kept.
		assertTrue(s.getCurrentPosition() < 60000);
		assertEquals(LENGTH, s.getDuration());
		s.seekTo(60000);
		shadowOf(getMainLooper()).idle();
		assertEquals(60000, s.getCurrentPosition(), 100);
	}
}
