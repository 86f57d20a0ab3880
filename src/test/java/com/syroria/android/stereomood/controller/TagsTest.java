/*
 * Robolectric tests that drive the Tags activity and the screens it starts: Player, RemoveAds,
 * AboutActivity, VideoViewActivity and StereoMoodAndroidActivity. Before each test, signIn
 * registers a new user with MoodApiServer and puts a session and client in ApiHolder's static
 * fields, which every activity built later in the test reads. open() builds Tags and waits until
 * its tag cloud has rows. Asynchronous results are waited for by idling the main Looper and
 * sleeping in polling loops (await, moved). Each test then checks views, Tags fields, started
 * intents, toasts and dialogs, and what MoodApiServer.account says the server holds.
 */
package com.syroria.android.stereomood.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.renvira.custom.TagsHorizontalScrollView;
import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagSource;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BillingService;
import stubs.MoodApiServer;

/** The Tags screen, opened after a sign-in against the mood API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
	/**
	 * MoodApiServer keeps its accounts in static maps for the life of the JVM, so the
	 * System.nanoTime suffix gives each test its own account, with no likes, profile or paid flag
	 * left by another test.
	 */
	String user;
	StereoApplication app;

	@Before
	public void signIn() {
		app = (StereoApplication) RuntimeEnvironment.getApplication();
		user = "tags" + System.nanoTime();
		// signIn answers {user id, access token, token secret}; the next line passes the secret
		// (index 2) ahead of the token (index 1).
		String[] login = MoodApiServer.signIn(user, "pw");
		ApiSession s = new ApiSession(app);
		s.setCredentials(user, "pw", login[2], login[1]);
		s.userId = Integer.parseInt(login[0]);
		s.fullName = "Tess Tag";
		// These fields are static, so they outlive this method; the logout test checks that
		// session becomes null and then calls signIn again to restore it.
		ApiHolder.session = s;
		ApiHolder.songSource = new MoodApiClient("http://www.tuneservice.example/api/", s);
	}

	/**
	 * Checks the condition before each round, so it returns at once if it already holds; otherwise
	 * it runs at most 500 rounds of about 10 ms each, roughly 5 s, before the final assertTrue
	 * fails the test.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Idling runs whatever has been posted to the main thread, such as view updates made
			// once a server reply is handled.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Tags as the sign-in opens it, with the first tab's tags laid out. */
	Tags open() throws InterruptedException {
		// setup() takes the activity through create, start and resume, as a normal launch would.
		Tags t = Robolectric.buildActivity(Tags.class, new Intent(app, Tags.class)).setup().get();
		// The cloud is filled only after the tags arrive, so returning before the first row
		// appears would let tests see an empty cloud.
		await(() -> t.tagCloud.tagsContainer.getChildCount() > 0);
		return t;
	}

	static Tag tag(String value, int weight) {
		Tag t = new Tag();
		t.value = value;
		t.weight = weight;
		return t;
	}

	static TextView tagView(Tags t, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the search text, ignoring
		// case. "HAPPY" therefore finds the same view as "happy". get(0) throws when nothing
		// matches and returns only the first view when several match.
		t.tagCloud.tagsContainer.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (TextView) found.get(0);
	}

	static String text(ViewGroup row) {
		// The row's first child is either a TextView, as in the no_tags placeholder, or a group
		// whose first child is the TextView.
		View v = row.getChildAt(0);
		return ((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText().toString();
	}

	/** Player as a tag of Tags opens it. */
	static Player play(Tags t) {
		t.playTag("happy");
		// The intent that playTag started is used to build Player, so Player sees the same extras
		// a real launch would.
		return Robolectric.buildActivity(Player.class, shadowOf(t).getNextStartedActivity()).setup().get();
	}

	static boolean closesTheApp(Intent exit) {
		// Only create() runs, so the result is true only if the main activity finishes itself
		// while it is being created.
		return Robolectric.buildActivity(StereoMoodAndroidActivity.class, exit).create().get().isFinishing();
	}

	@Test
	public void exitMenuOfTagsAndPlayerClosesTheApp() throws Exception {
		Player p = play(open());
		shadowOf(p).clickMenuItem(R.id.menu_exit);
		// Player's exit item starts the main activity with an intent that makes it close at once.
		assertTrue(closesTheApp(shadowOf(p).getNextStartedActivity()));
		Tags t2 = open();
		shadowOf(t2).clickMenuItem(R.id.menu_exit);
		// Unlike Player, Tags also finishes itself when exit is chosen.
		assertTrue(t2.isFinishing());
		assertTrue(closesTheApp(shadowOf(t2).getNextStartedActivity()));
	}

	/** Polls up to 1 s for the row to leave position from, and returns where it is. */
	static int moved(View row, int from) throws InterruptedException {
		// Sleeping before idling gives the marquee time to pass, so any scroll step that is due
		// runs in that idle.
		for (int i = 0; i < 50 && row.getScrollX() == from; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return row.getScrollX();
	}

	@Test
	public void openPanelStopsTheMarqueeAndHidesTheAdsAcrossItsTabs() throws Exception {
		Tags t = open();
		// the widest row of the cloud
		ViewGroup cloud = t.tagCloud.tagsContainer;
		ViewGroup row = (ViewGroup) cloud.getChildAt(0);
		for (int i = 1; i < cloud.getChildCount(); i++) {
			ViewGroup r = (ViewGroup) cloud.getChildAt(i);
			// Widths are compared on each row's first child, the content inside the scroll row,
			// not on the row itself.
			if (r.getChildAt(0).getWidth() > row.getChildAt(0).getWidth()) row = r;
		}
		LinearLayout ads = t.findViewById(R.id.adsLayout);
		// One ad view is present while no panel is open.
		assertEquals(1, ads.getChildCount());
		int start = row.getScrollX();
		// The marquee is running: within a second the row leaves its start position.
		assertNotEquals(start, moved(row, start));
		t.findViewById(R.id.btn_tab_profilo).performClick();
		// Switching from the profile tab to the settings tab keeps the panel open, so the ads stay
		// removed.
		t.findViewById(R.id.btn_tab_settings).performClick();
		assertEquals(0, ads.getChildCount());
		// Waiting and idling once more lets any scroll step queued before the panel opened finish,
		// so the position read next is the one the row stops at.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = row.getScrollX();
		assertEquals(stopped, moved(row, stopped));
		// Clicking the tab that is already open closes the panel, and both the ads and the marquee
		// come back.
		t.findViewById(R.id.btn_tab_settings).performClick();
		assertEquals(1, ads.getChildCount());
		assertNotEquals(stopped, moved(row, stopped));
	}

	@Test
	public void tabsLoadTheServersTagsInWeightedRows() throws Exception {
		Tags t = open();
		ViewGroup cloud = t.tagCloud.tagsContainer;
		// The top tab's 24 tags go four to a marquee row.
		assertEquals(6, cloud.getChildCount());
		assertTrue(t.tagCloud.marqueeActive);
		for (int i = 0; i < 6; i++) {
			// Each marquee row is a TagsHorizontalScrollView, and its single child holds that
			// row's four tag views.
			assertEquals(4, ((ViewGroup) ((TagsHorizontalScrollView) cloud.getChildAt(i)).getChildAt(0)).getChildCount());
		}
		// The text colour follows the tag's weight, the number of catalogue songs that carry it,
		// so "cooking" and "happy" fall into different weight colours.
		assertEquals(t.getResources().getColor(R.color.weight1), tagView(t, "cooking").getCurrentTextColor());
		assertEquals(t.getResources().getColor(R.color.weight2), tagView(t, "HAPPY").getCurrentTextColor());

		// The activity tab's 4 tags go one to a row.
		t.findViewById(R.id.tag_activity).performClick();
		// The size of t.tags shows that the new tab's reply has arrived; the cloud row count alone
		// would also match the old tab.
		await(() -> t.tags.size() == 4);
		assertEquals(4, cloud.getChildCount());
		// With so few tags, the rows are plain LinearLayouts rather than marquee rows.
		assertTrue(cloud.getChildAt(0) instanceof LinearLayout);

		t.findViewById(R.id.tag_mood).performClick();
		// The new account has liked no song, so this tab has no tags. The cloud shows only the
		// no_tags placeholder, and the list adapter is empty.
		await(() -> text(cloud).equals(t.getString(R.string.no_tags)));
		assertEquals(1, cloud.getChildCount());
		assertEquals(0, t.tagsList.getAdapter().getCount());
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog with the dialog_mymood button is shown; clicking it sets expanded.
		assertTrue(d.isShowing() && d.findViewById(R.id.dialog_mymood) != null);
		d.findViewById(R.id.dialog_mymood).performClick();
		assertTrue(t.expanded);
	}

	@Test
	public void listSortsByNameByWeightOrShuffled() throws Exception {
		Tags t = open();
		ArrayList<Tag> list = new ArrayList<>();
		String[] names = {"b", "C", "a", "d"};
		for (int i = 0; i < 4; i++) list.add(tag(names[i], i));
		// The weights given are b=0, C=1, a=2 and d=3. TOP sorts the passed list in place by name,
		// ignoring case, so "C" falls between "b" and "d".
		t.tagCloud.showSortedTags(list, TagSource.TOP);
		assertEquals("[a, b, C, d]", list.toString());
		t.tagCloud.showSortedTags(list, TagSource.USER);
		// USER sorts by weight, highest first: d(3), a(2), C(1), b(0).
		assertEquals("[d, a, C, b]", list.toString());
		t.tagCloud.showSortedTags(list, TagSource.MY);
		// MY also puts the highest weight first in the list adapter, so item 0 is d, with weight
		// 3.
		assertEquals(3, ((Tag) t.tagsList.getAdapter().getItem(0)).weight);
		t.tagCloud.showSortedTags(list, TagSource.RANDOM);
		// RANDOM shuffles, so only the count can be checked.
		assertEquals(4, t.tagsList.getAdapter().getCount());
	}

	@Test
	public void listPageShowsSortedTagsAndPlaysThePick() throws Exception {
		Tags t = open();
		t.findViewById(R.id.elenco).performClick();
		// The elenco button flips flipper_tags from the cloud (child 0) to the list (child 1).
		assertEquals(1, ((ViewFlipper) t.findViewById(R.id.flipper_tags)).getDisplayedChild());
		// The list holds the top tab's 24 tags by name, from "angry" at position 0 to "studying"
		// at position 23.
		assertEquals("angry", ((Tag) t.tagsList.getAdapter().getItem(0)).value);
		assertEquals("studying", ((Tag) t.tagsList.getAdapter().getItem(23)).value);
		// A click on list position 23, with no row view, sets the app's current tag and starts
		// Player.
		t.tagsList.performItemClick(null, 23, 0);
		assertEquals("studying", app.getTag().value);
		assertEquals(Player.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playTagOpensPlayerOrWarns() throws Exception {
		Tags t = open();
		View happy = tagView(t, "HAPPY");
		t.playTag("nosuchtag");
		// An unknown tag only raises a toast.
		assertEquals("Invalid tag", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, a tag click shows the dialog_nonetwork dialog and starts
		// nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		happy.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nonetwork));
		assertNull(shadowOf(t).getNextStartedActivity());

		// The saved NetworkInfo is put back so that the next click goes through.
		shadowOf(cm).setActiveNetworkInfo(online);
		happy.performClick();
		Intent i = shadowOf(t).getNextStartedActivity();
		assertEquals(Player.class.getName(), i.getComponent().getClassName());
		assertEquals("NEW_PLAYLIST", i.getStringExtra("TYPE"));
		assertEquals("happy", app.getTag().value);
		// Tags finishes after starting Player.
		assertTrue(t.isFinishing());
	}

	@Test
	public void profileShowsAndSavesPhraseZodiacAndCountry() throws Exception {
		Tags t = open();
		// The header shows the session's fullName in upper case.
		assertEquals("TESS TAG", ((TextView) t.findViewById(R.id.nomeProfile)).getText().toString());
		t.findViewById(R.id.btn_tab_profilo).performClick();
		WebView profile = t.findViewById(R.id.cwvProfile);
		assertEquals("https://web.stage.example/userprofile.html", shadowOf(profile).getLastLoadedUrl());
		shadowOf(profile).getWebViewClient().shouldOverrideUrlLoading(profile, "stereomoodcallback://alert_stereomood/yes");
		t.findViewById(R.id.btn_edit_profile).performClick();
		// The edit button flips profile_flipper to the edit form (child 1); a successful save
		// flips it back to child 0.
		assertEquals(1, ((ViewFlipper) t.findViewById(R.id.profile_flipper)).getDisplayedChild());
		((EditText) t.findViewById(R.id.edit_personal_phrase)).setText("calm today");
		((Spinner) t.findViewById(R.id.spinner_zodiac)).setSelection(2);
		((Spinner) t.findViewById(R.id.spinner_country)).setSelection(t.profileController.countryAdapter.getPosition("Albania"));
		t.findViewById(R.id.btn_profile_save).performClick();
		// The save is confirmed only once the profile text shows the new phrase, so the wait is
		// for that text.
		await(() -> ((TextView) t.findViewById(R.id.profiledescription)).getText().toString().equals("calm today"));
		assertEquals(0, ((ViewFlipper) t.findViewById(R.id.profile_flipper)).getDisplayedChild());
		// The zodiac label shows the text at spinner position 2 in upper case, while the server
		// stores 3, one more than the spinner position.
		String sign = t.getResources().getStringArray(R.array.zodiac_signes)[2];
		assertEquals(sign.toUpperCase(), ((TextView) t.findViewById(R.id.zodiac)).getText().toString());
		assertEquals("ALBANIA", ((TextView) t.findViewById(R.id.location)).getText().toString());
		JSONObject account = MoodApiServer.account(user);
		assertEquals("calm today", account.getJSONObject("profile").getString("personal_phrase"));
		assertEquals(3, account.getJSONObject("profile").getInt("personal_zodiac"));
		// The server keeps the country as the string "5", the id that the Albania entry maps to,
		// at the account's top level; the phrase and zodiac sit inside "profile".
		assertEquals("5", account.getString("country"));
		// what the next launch reads
		ApiSession next = new ApiSession(app);
		// A new ApiSession reads the saved country id and phrase, so the edit outlasts this
		// activity.
		assertEquals(5, next.country.id);
		assertEquals("calm today", next.personalPhrase);
	}

	static ResolveInfo cropApp(String name) {
		// The shadow package manager returns this ResolveInfo for the crop intent. Tags takes the
		// crop activity's package and class from its activityInfo.
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = "org.example." + name;
		r.activityInfo.name = "org.example." + name + ".Crop";
		r.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = r.activityInfo.packageName;
		return r;
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndTheProfileReloaded() throws Exception {
		Tags t = open();
		t.findViewById(R.id.btn_tab_profilo).performClick();
		WebView web = t.findViewById(R.id.cwvProfile);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "stereomoodcallback://initialize");
		// The flag starts false, so the await below shows that the upload set it.
		assertFalse(t.profileController.refreshAvatarPending);
		Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
		// With exactly one crop app registered, Tags starts it directly.
		shadowOf(t.getPackageManager()).addResolveInfoForIntent(crop, cropApp("one"));

		t.findViewById(R.id.btn_change_avatar).performClick();
		Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a picked image starts the crop intent for that app's Crop activity, carrying
		// the picked URI as its data.
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
		Intent cropApp = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals("org.example.one.Crop", cropApp.getComponent().getClassName());
		assertEquals(Uri.parse("file:///sdcard/a.jpg"), cropApp.getData());
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The crop app's result carries the cropped image as the "data" extra, here a 20x20
		// bitmap.
		shadowOf(t).receiveResult(cropApp, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		await(() -> t.profileController.refreshAvatarPending);
		// The server stores the request body's length as "avatar", so any value above 0 shows that
		// bytes arrived.
		assertTrue(MoodApiServer.account(user).getInt("avatar") > 0);
		// a stream that tells no size ahead, as a network one, is sent whole
		ApiHolder.songSource.uploadAvatar(new java.io.InputStream() { int n = 2000; public int read() { return n-- > 0 ? 1 : -1; } }, "a.jpg");
		// The stream yields 2000 bytes of value 1 and then -1. The stored body length passes 2000
		// only if the whole stream was sent along with the rest of the request.
		assertTrue(MoodApiServer.account(user).getInt("avatar") > 2000);

		// With a second crop app registered, the same pick no longer starts a crop app directly.
		shadowOf(t.getPackageManager()).addResolveInfoForIntent(crop, cropApp("two"));
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
		// Instead it shows a list dialog with one entry per crop app.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	@Test
	public void logoutFromButtonAndFromPage() throws Exception {
		Tags t = open();
		t.findViewById(R.id.btn_logout_profile).performClick();
		// Logout clears the session, stops MusicService, returns to the main activity and finishes
		// Tags.
		assertNull(ApiHolder.session);
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(StereoMoodAndroidActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		assertTrue(t.isFinishing());
		// Opened with no session, Tags goes back to the main screen.
		Tags gone = Robolectric.buildActivity(Tags.class).create().get();
		assertEquals(app.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
		assertEquals(StereoMoodAndroidActivity.class.getName(), shadowOf(gone).getNextStartedActivity().getComponent().getClassName());

		// The session was cleared above, so a new sign-in is needed before Tags can load again.
		signIn();
		Tags t2 = open();
		t2.findViewById(R.id.btn_tab_profilo).performClick();
		WebView web = t2.findViewById(R.id.cwvProfile);
		// The profile page's logout callback leads to the same logout as the button.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "stereomoodcallback://logout");
		assertNull(ApiHolder.session);
		assertEquals(StereoMoodAndroidActivity.class.getName(), shadowOf(t2).getNextStartedActivity().getComponent().getClassName());
		assertTrue(t2.isFinishing());
	}

	/** Remove ads from Tags, bought with the billing stand-in paid or not; the Tags it returns to. */
	Tags buy(boolean paid) throws InterruptedException {
		Tags t = open();
		t.findViewById(R.id.btn_remove_ads).performClick();
		// The remove-ads button opens a dialog, and its dialog_remove_ads button starts RemoveAds.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remove_ads).performClick();
		RemoveAds r = Robolectric.buildActivity(RemoveAds.class, shadowOf(t).getNextStartedActivity()).setup().get();
		// Idling lets RemoveAds finish its start-up work before the purchase is made.
		shadowOf(Looper.getMainLooper()).idle();
		// BillingService keeps paid in a static field, so the finally block resets it to false
		// even when the click throws; otherwise later tests would buy as paid.
		BillingService.setPaid(paid);
		try {
			r.findViewById(R.id.btn_buy).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			BillingService.setPaid(false);
		}
		// RemoveAds finishes whether or not the purchase was paid.
		assertTrue(r.isFinishing());
		return t;
	}

	@Test
	public void removeAdsUnpaidFailsPaidRecordsTheDonation() throws Exception {
		buy(false);
		assertEquals(app.getString(R.string.donation_error), ShadowToast.getTextOfLatestToast());
		// The server's paid flag stays false, and the session stays with ads, after an unpaid
		// purchase.
		assertFalse(MoodApiServer.account(user).getBoolean("paid"));
		assertFalse(ApiHolder.session.isAdFree());
		// This second call opens a new Tags for the same user, whose session was left free of ads
		// by the first call.
		buy(true);
		assertEquals(app.getString(R.string.donation_successful), ShadowToast.getTextOfLatestToast());
		// A paid purchase sets the account's paid flag and makes the session ad-free.
		assertTrue(MoodApiServer.account(user).getBoolean("paid"));
		assertTrue(ApiHolder.session.isAdFree());
	}

	@Test
	public void paidUserBackFromPlayerIsAskedToRateWithoutAds() throws Exception {
		Player p = play(buy(true));
		// Back from Player starts Tags again, and this Tags is built from that intent.
		p.onBackPressed();
		Tags t = Robolectric.buildActivity(Tags.class, shadowOf(p).getNextStartedActivity()).setup().get();
		// An ad-free session hides the ads layout altogether, rather than just leaving it empty.
		assertEquals(View.GONE, t.findViewById(R.id.adsLayout).getVisibility());
		// The rate dialog's button opens the app's store page, using a market URI built from the
		// package name.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_rate).performClick();
		Intent market = shadowOf(t).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
	}

	@Test
	public void aboutPagesMailAndTour() throws Exception {
		Tags t = open();
		t.findViewById(R.id.btn_about).performClick();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
		WebView web = a.findViewById(R.id.cwvAboutMain);
		// The htmldidload callback marks the page as loaded and shows no loading dialog.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "stereomoodcallback://htmldidload");
		assertTrue(a.pageLoaded && !a.loadingDialogShown);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "stereomoodcallback://alert_stereomood/yes");
		// Terms loads about_02; close on a sub-page goes back to about_01 instead of finishing,
		// and only a second close finishes the activity.
		a.findViewById(R.id.btn_about_terms).performClick();
		assertEquals("https://pages.example/about_02.html", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.btn_about_close).performClick();
		assertEquals("https://pages.example/about_01.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(a.isFinishing());

		// A mailto link is handed to a chooser. The wrapped mail intent puts the link's address in
		// EXTRA_EMAIL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:feedback@example.org?subject=hi");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"feedback@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		a.findViewById(R.id.btn_about_tour).performClick();
		// The tour starts VideoViewActivity, which plays the raw "tips" resource through an
		// android.resource URI.
		VideoViewActivity v = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.tips,
				shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoURIString());
		a.findViewById(R.id.btn_about_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void nowPlayingRowOpensPlayer() throws Exception {
		Tags t = open();
		// The "MusicServiceNewSong" broadcast reaches the receiver in Tags only after the main
		// Looper is idled, and the receiver makes the now-playing row visible.
		t.sendBroadcast(new Intent("MusicServiceNewSong"));
		shadowOf(Looper.getMainLooper()).idle();
		View row = t.findViewById(R.id.view_group_now_playing);
		assertEquals(View.VISIBLE, row.getVisibility());
		// Clicking the now-playing row starts Player.
		row.performClick();
		assertEquals(Player.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}
}
