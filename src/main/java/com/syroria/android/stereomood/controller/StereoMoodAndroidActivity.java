package com.syroria.android.stereomood.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.FacebookConfig;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.UserProfileTask;
import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.Country;
import com.syroria.android.stereomood.api.MoodApiClient;

import java.util.Date;

import unnamed.UrlInterceptClient;

/**
 * Start screen: the login and sign-up pages in a WebView. Their stereomoodcallback URLs go to
 * WebViewUrlListener; their forms hand sign-up and password recovery to the "AndroidApp"
 * script interface. The birthday header and the Facebook button are native. A stored session goes
 * straight on to the profile fetch and Tags.
 */
public class StereoMoodAndroidActivity extends Activity implements View.OnClickListener {

	private static final String LOGIN_PAGE = "https://stage.webagency.example/login.html";

	/** The date that the birthday picker opens on, until the user picks one. */
	Date birthDate = new Date(90, 0, 1);
	TextView headerText;
	WebView loginWebView;
	boolean loginRequested = false;
	boolean facebookSignupPending = false;
	private boolean progressShown = false;
	private MainBackgroundReceiver backgroundReceiver;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exit menu items of Tags and Player clear back to here with this extra.
		if (getIntent().getBooleanExtra("CLOSE_APPLICATION", false)) {
			finish();
			return;
		}
		setContentView(R.layout.main);
		ApiHolder.session = new ApiSession(this);
		backgroundReceiver = new MainBackgroundReceiver(this);

		headerText = (TextView) findViewById(R.id.header_text);
		headerText.setOnClickListener(this);
		findViewById(R.id.btn_facebook_login).setOnClickListener(this);

		UrlInterceptClient interceptClient = new UrlInterceptClient(new WebViewUrlListener(this));
		interceptClient.addBlockedScheme("stereomoodcallback");
		loginWebView = (WebView) findViewById(R.id.login_webview);
		loginWebView.setWebViewClient(interceptClient);
		loginWebView.getSettings().setJavaScriptEnabled(true);
		loginWebView.addJavascriptInterface(this, "AndroidApp");
		loginWebView.setOnTouchListener(new MainFocusTouchListener(this));

		if (ApiHolder.session.isLoggedIn()) {
			// A returning user goes the way the page's login callback goes.
			showProgress();
			ApiHolder.songSource = new MoodApiClient("http://www.tuneservice.example/api/", ApiHolder.session);
			new UserProfileTask(ApiHolder.songSource, new UserProfileHandler(this)).execute();
		} else {
			loadPage(LOGIN_PAGE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, new BirthdayDateListener(this), 1990, 0, 1);
			break;
		case 2:
			dialog = new AlertDialog.Builder(this).setMessage("Exit?")
					.setPositiveButton("Yes", new ExitDialogListener(this))
					.setNegativeButton("No", new DialogCancelListener(this)).create();
			break;
		case 9999:
			dialog = ProgressDialog.show(this, getString(R.string.empty), getString(R.string.loading), true);
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_text:
			showDialog(1);
			break;
		case R.id.btn_facebook_login:
			FacebookConfig.facebook.authorize(this, FacebookConfig.facebookPermissions, -1, new FacebookLoginListener(this));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showDialog(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(backgroundReceiver, new IntentFilter("com.syroria.android.stereomood.broadcast.BACKGROUND_CHANGE"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(backgroundReceiver);
	}

	/** The sign-up page's form; runs on the script bridge's thread. */
	@JavascriptInterface
	public void register(String username, String password, String email, String gender, String fullName, int countryId, boolean newsletters) {
		ApiHolder.session.username = username;
		ApiHolder.session.password = password;
		ApiHolder.session.email = email;
		ApiHolder.session.gender = gender;
		ApiHolder.session.fullName = fullName;
		ApiHolder.session.country = new Country(countryId);
		ApiHolder.session.newsletters = newsletters;
		ApiHolder.session.birthDate = birthDate;
		runOnUiThread(new RegisterUserRunnable(this, ApiHolder.session));
	}

	/** The login page's password recovery form; runs on the script bridge's thread. */
	@JavascriptInterface
	public void recoverPassword(String email) {
		runOnUiThread(new PasswordRecoveryRunnable(this, email));
	}

	final void loadPage(String url) {
		showProgress();
		loginWebView.loadUrl(url);
	}

	final void showProgress() {
		if (!progressShown) {
			progressShown = true;
			showDialog(9999);
		}
	}

	final void hideProgress() {
		if (progressShown) {
			progressShown = false;
			dismissDialog(9999);
		}
	}

	/** Hands a login waiting in the session (see login) to the page that has just loaded. */
	final void injectJavascript() {
		if (ApiHolder.session.username.length() > 0 && ApiHolder.session.password.length() > 0) {
			loginWebView.loadUrl("javascript:StereoMood.login(" + jsString(ApiHolder.session.username) + "," + jsString(ApiHolder.session.password) + ")");
		}
	}

	/** Fills the sign-up form with the Facebook "me" data; false when there is none. */
	final boolean fillFacebookData() {
		if (ApiHolder.session.profile == null) {
			return false;
		}
		loginWebView.loadUrl("javascript:StereoMood.fillForm(" + jsString(ApiHolder.session.profile.toString()) + ")");
		return true;
	}

	final void showLoginForm() {
		loginWebView.loadUrl("javascript:StereoMood.showLoginForm()");
	}

	/** Closes the page's open panel (the recovery form) back to its login form. */
	final void scrollCollapsed(int panelId) {
		showLoginForm();
	}

	final void showLoginFailed() {
		hideProgress();
		showToast("Login failed");
	}

	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	/** Keeps the login and reloads the login page, which injectJavascript hands it to. */
	final void login(String username, String password, boolean remember) {
		ApiHolder.session.storeLogin(username, password, remember);
		loadPage(LOGIN_PAGE);
	}

	final void openTags() {
		hideProgress();
		startActivity(new Intent(this, Tags.class));
		finish();
	}

	// quoted for use as a single-quoted JavaScript string
	private static String jsString(String s) {
		return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
}
