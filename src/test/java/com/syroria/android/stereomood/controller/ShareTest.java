/*
 * Reuses a PlayerTest instance for sign-in, opening Player and stopping the service, and before
 * each test installs a new Facebook client and starts the Twitter server. menu opens the
 * thumbnail's popup and clicks one row item by index: 0 buy, 1 info, 2 Facebook, 3 Twitter, 4
 * email, 5 more. Facebook posts and Twitter statuses are read back from static collections on the
 * client and the server. Twitter sign-in goes through TwitterAuthDialog, whose web view callbacks
 * page feeds in directly.
 */
package com.syroria.android.stereomood.controller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syroria.android.stereomood.FacebookConfig;
import com.syroria.android.stereomood.FacebookHolder;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TwitterServer;
import unnamed.FacebookClient;

/** Sharing from the Player's quick actions, and the Facebook connect and post screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	final PlayerTest host = new PlayerTest();

	@Before
	public void setUp() throws Exception {
		host.signIn();
		// FacebookConfig.facebook is static; a new client each test keeps a session from an
		// earlier test from being reused.
		FacebookConfig.facebook = new FacebookClient("app");
		TwitterServer.start();
	}

	@After
	public void tearDown() {
		host.stopService();
	}

	/** Player opened as Tags opens it, its views built once its service is up. */
	Player player() throws Exception {
		Player p = host.open("happy");
		// Only the first player() in a test starts the service; a second Player reuses the running
		// one.
		if (host.service == null) host.play(false);
		// The thumbnail exists only once the service is up.
		PlayerTest.await(() -> p.thumbnail != null);
		return p;
	}

	static void menu(Player p, int item) {
		p.findViewById(R.id.thumbnail).performClick();
		// The popup's content is a row whose children are the menu items, in the index order
		// above.
		LinearLayout row = (LinearLayout) shadowOf(p.getApplication()).getLatestPopupWindow().getContentView();
		row.getChildAt(item).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static JSONObject lastPost() {
		// Keeps the last value in the map's iteration order; get throws if there are no posts.
		return FacebookClient.posts.values().stream().reduce((a, b) -> b).get();
	}

	@Test
	public void facebookSignsInThenPostsTheSongInTheFeedDialog() throws Exception {
		Player p = player();
		// The first Facebook click only signs in and stores the session in FacebookHolder; the
		// second posts, adding exactly one post.
		menu(p, 2);
		assertTrue(FacebookConfig.facebook.isSessionValid());
		assertSame(FacebookConfig.facebook.getSession(), FacebookHolder.session);
		int posts = FacebookClient.posts.size();
		menu(p, 2);
		assertEquals(posts + 1, FacebookClient.posts.size());
		Song song = p.app.getCurrentSong();
		assertEquals(song.artist + " - " + song.title, lastPost().getString("name"));
		assertEquals(song.link, lastPost().getString("link"));
	}

	/** The tweet dialog of the Twitter item, Ok pressed; its text. */
	static String tweet(Player p) {
		menu(p, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((EditText) shadowOf(dialog).getView()).getText().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return text;
	}

	static TwitterAuthDialog authDialog() throws Exception {
		PlayerTest.await(() -> ShadowDialog.getLatestDialog() instanceof TwitterAuthDialog);
		return (TwitterAuthDialog) ShadowDialog.getLatestDialog();
	}

	/** Stands in for the page: Twitter sends the web view to the app's callback URL. */
	static void page(TwitterAuthDialog auth, String callback) {
		shadowOf(auth.webView).getWebViewClient().shouldOverrideUrlLoading(auth.webView, callback);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void twitterSignsInOnceThenTweetsAtOnceWithTheStoredToken() throws Exception {
		Player p = player();
		String text = tweet(p);
		TwitterAuthDialog auth = authDialog();
		// the user opens the page and allows the app: Twitter redirects to the callback
		HttpURLConnection allow = (HttpURLConnection) new URL(shadowOf(auth.webView).getLastLoadedUrl()).openConnection();
		allow.setInstanceFollowRedirects(false);
		// the page's own navigations to the authorize URL load in the dialog
		assertFalse(shadowOf(auth.webView).getWebViewClient().shouldOverrideUrlLoading(auth.webView, allow.getURL().toString()));
		// The callback finishes the sign-in, posts the tweet, and stores the token and user name
		// in TwitterPreferences.
		page(auth, allow.getHeaderField("Location"));
		PlayerTest.await(() -> "Posted to Twitter".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, TwitterServer.statuses.get(TwitterServer.statuses.size() - 1));
		Song song = p.app.getCurrentSong();
		assertEquals("Listening to " + song.artist + " - " + song.title + " " + song.link, text);
		assertEquals("Twitter User", new TwitterPreferences(p).getUserName());

		int statuses = TwitterServer.statuses.size();
		// The token stored above means no auth dialog this time.
		Player again = player();
		assertEquals(text, tweet(again));
		// no sign-in this time: the tweet goes at once
		PlayerTest.await(() -> TwitterServer.statuses.size() == statuses + 1);
	}

	@Test
	public void aRefusedTwitterSignInSaysSoAndTweetsNothing() throws Exception {
		Player p = player();
		int statuses = TwitterServer.statuses.size();
		tweet(p);
		// A callback with a denied parameter: no token is stored and the status count is
		// unchanged.
		page(authDialog(), "x-latify-oauth-twitter://callback?denied=token");
		PlayerTest.await(() -> "Authentication with Twitter failed!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(new TwitterPreferences(p).getAccessToken());
		assertEquals(statuses, TwitterServer.statuses.size());
	}

	@Test
	public void menuOrderBuyInfoThenEmailAndMore() throws Exception {
		Player p = player();
		Song song = p.app.getCurrentSong();
		menu(p, 0);
		// Item 0 shows dialog 1, whose buy button starts a view intent.
		shadowOf(p).getDialogById(1).findViewById(R.id.amazon).performClick();
		Intent buy = shadowOf(p).getNextStartedActivity();
		assertTrue(buy.getDataString().startsWith("http://www.amazon.com/"));
		menu(p, 1);
		assertTrue(shadowOf(p).getNextStartedActivity().getDataString().startsWith("http://www.last.fm/music/"));
		menu(p, 4);
		// Email and more start chooser intents, with the actual intent inside EXTRA_INTENT.
		Intent mail = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		menu(p, 5);
		Intent more = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", more.getType());
		assertEquals(song.artist + " - " + song.title, more.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).endsWith(song.link));
	}

	static TestPost postScreen(String message, boolean share) {
		// Each call sets up a new TestPost, fills in the message and checkbox, then clicks post.
		TestPost post = Robolectric.setupActivity(TestPost.class);
		((EditText) post.findViewById(R.id.facebook_message)).setText(message);
		post.shareCheckBox.setChecked(share);
		post.findViewById(R.id.post_button).performClick();
		return post;
	}

	@Test
	public void connectLoadsTheSessionAndThePostScreenPostsTheMessage() throws Exception {
		TestConnect connect = Robolectric.setupActivity(TestConnect.class);
		// No await follows, so the client completes the authorization within this call.
		FacebookConfig.facebook.authorize(connect, FacebookConfig.facebookPermissions, -1, new FacebookAuthListener(connect));
		assertTrue(FacebookHolder.session.isValid());
		postScreen("Hello", true);
		PlayerTest.await(() -> "Posted to Facebook".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Hello", lastPost().getString("message"));
	}

	@Test
	public void postClickPostsNothingWhenEmptyOrUnchecked() {
		// progressDialog stays null when the message is empty or the box is unchecked, so no post
		// was started.
		assertNull(postScreen("", true).progressDialog);
		assertNull(postScreen("Hello", false).progressDialog);
	}
}
