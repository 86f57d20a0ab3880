package com.syroria.android.stereomood.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syroria.android.stereomood.R;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.MoodApiServer;
import unnamed.FacebookClient;

/** The main screen. No page renders here: the tests load the page's callback URLs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Prefix of every page URL asserted here; the page is this plus a file name such as
	 * login.html.
	 */
	private static final String PAGES = "https://stage.webagency.example/";

	@BeforeClass
	public static void server() {
		MoodApiServer.start();
	}

	/**
	 * setup() runs the whole create-to-resume lifecycle, so each call yields a new activity that
	 * has already loaded its login page.
	 */
	private static StereoMoodAndroidActivity launch() {
		return Robolectric.buildActivity(StereoMoodAndroidActivity.class).setup().get();
	}

	/**
	 * Calls the client directly, so the activity handles the callback synchronously; the boolean
	 * it returns is ignored.
	 */
	private static void page(StereoMoodAndroidActivity a, String callback) {
		WebView view = a.loginWebView;
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "stereomoodcallback://" + callback);
	}

	private static String lastUrl(StereoMoodAndroidActivity a) {
		return shadowOf(a.loginWebView).getLastLoadedUrl();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Up to 500 rounds 20 ms apart, about ten seconds, idling the looper each round so that
	 * results posted back from other threads are delivered; the final assert fails the test if the
	 * condition never holds.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
	 * separate start.
	 */
	private static void assertOpensTags(StereoMoodAndroidActivity a) throws InterruptedException {
		await(a::isFinishing);
		assertEquals(Tags.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startShowsLoginPageAndFollowsItsCallbacks() {
		StereoMoodAndroidActivity a = launch();
		assertTrue(a.findViewById(R.id.main_container) instanceof ImageView);
		assertEquals(PAGES + "login.html", lastUrl(a));
		// The dialog shown at launch stays up until the page reports htmldidload.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		page(a, "initialize");
		// initialize is answered by loading a javascript: URL into the same web view, so lastUrl
		// shows the script call.
		assertEquals("javascript:StereoMood.initAsync()", lastUrl(a));
		page(a, "htmldidload");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		page(a, "alert/Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		page(a, "open/terms.html");
		assertEquals(PAGES + "terms.html", lastUrl(a));
		// callbacks short of their pieces do nothing
		page(a, "alert_stereomood/yes");
		page(a, "login/pageuser/1/token");
		// With only four segments the login callback is ignored; the next test shows that five
		// segments (user name, then the three sign-in values) finish the activity.
		assertFalse(a.isFinishing());
	}

	@Test
	public void pageLoginOpensTagsAndIsKept() throws Exception {
		String[] login = MoodApiServer.signIn("pageuser", "secret");
		StereoMoodAndroidActivity a = launch();
		page(a, "login/pageuser/" + login[0] + "/" + login[1] + "/" + login[2]);
		assertOpensTags(a);
		// The second launch gets no callback yet still opens Tags, so the first sign-in is kept
		// across launches.
		assertOpensTags(launch());
	}

	@Test
	public void registerToastsAndLogsInOrShowsServerError() throws Exception {
		StereoMoodAndroidActivity a = launch();
		// no birthday picked: the date that the picker opens on
		a.register("nobirthday", "pw", "nb@example.org", "m", "No Birthday", 10, false);
		// The toast count is cumulative within the test, so it rises to 1, 2 and 3 with each
		// registration.
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(a.getString(R.string.registration_complete_short), ShadowToast.getTextOfLatestToast());
		// The date is sent as year minus 1900, month and day: 1990-01-01 goes out as 90-1-1.
		assertEquals("90-1-1", MoodApiServer.account("nobirthday").getString("dob"));

		a.headerText.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May: the header shows 17/5/1990, and
		// Date.getYear() gives 90 because it counts from 1900.
		picker.updateDate(1990, 4, 17);
		click(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("17/5/1990", a.headerText.getText().toString());
		assertEquals(90, a.birthDate.getYear());

		// With the last argument true, a successful registration reloads the login page and, once
		// it reports htmldidload, logs the new user in by script.
		a.register("newuser", "pw", "new@example.org", "f", "New User", 10, true);
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(a.getString(R.string.registration_complete_short), ShadowToast.getTextOfLatestToast());
		assertEquals("90-5-17", MoodApiServer.account("newuser").getString("dob"));
		assertEquals(PAGES + "login.html", lastUrl(a));
		page(a, "htmldidload");
		assertTrue(lastUrl(a).startsWith("javascript:StereoMood.login('newuser','"));

		// The server refuses a user name that is already taken, and its message follows a fixed
		// prefix in the toast.
		a.register("newuser", "pw2", "other@example.org", "f", "Other", 10, false);
		await(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("An error occurred: username already taken", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignInOpensTags() throws Exception {
		// Creates an account under the user name that the Facebook client reports, so that the
		// Facebook sign-in finds it.
		MoodApiServer.signIn(FacebookClient.user.getString("username"), "pw");
		StereoMoodAndroidActivity a = launch();
		a.findViewById(R.id.btn_facebook_login).performClick();
		assertOpensTags(a);
	}

	@Test
	public void refusedFacebookSignInFillsSignUpPage() throws Exception {
		// FacebookClient.user is static and shared by every test, so a copy restores its three
		// fields in finally; otherwise later tests would sign in as the stranger.
		JSONObject known = new JSONObject(FacebookClient.user.toString());
		// An unknown id, user name and email make the server refuse, and the activity opens the
		// sign-up page.
		FacebookClient.user.put("id", "200002").put("username", "stranger").put("email", "stranger@example.com");
		try {
			StereoMoodAndroidActivity a = launch();
			a.findViewById(R.id.btn_facebook_login).performClick();
			await(() -> (PAGES + "signup.html").equals(lastUrl(a)));
			page(a, "htmldidload");
			// showLoginForm follows only a filled form
			assertEquals("javascript:StereoMood.showLoginForm()", lastUrl(a));
			assertFalse(a.isFinishing());
		} finally {
			for (String key : new String[] {"id", "username", "email"}) {
				FacebookClient.user.put(key, known.get(key));
			}
		}
	}

	@Test
	public void passwordRecoveryToasts() throws Exception {
		MoodApiServer.signIn("forgetful", "pw");
		StereoMoodAndroidActivity a = launch();
		a.recoverPassword("forgetful@example.org");
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(a.getString(R.string.password_recovered), ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:StereoMood.showLoginForm()", lastUrl(a));
		a.recoverPassword("nobody@example.org");
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(a.getString(R.string.password_not_recovered), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialog() {
		StereoMoodAndroidActivity a = launch();
		// Back does not finish the activity; it shows the exit dialog.
		a.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		// The same dialog handle is clicked after the second back press, so this relies on that
		// press showing the same dialog again.
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
}
