/*
 * Drives the profile screen. The constructor wires the spinners and buttons and fills the views
 * from the shared session. initWebView sets up a JavaScript web view whose intercepted URLs go to
 * ProfileWebBridge, and onClick handles edit, avatar, save and logout. A view flipper switches
 * between the display and edit panes. A save copies the edited values into the session and runs
 * ProfileUpdateTask, whose result reaches ProfileUpdateHandler. Dialog 9999 is shown by loadPage
 * and dismissed by the bridge on htmldidload, with dialogShowing keeping both sides in step.
 */
package com.syroria.android.stereomood.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.ProfileUpdateTask;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.Country;
import com.syroria.android.stereomood.api.CountryList;
import com.syroria.android.stereomood.api.ZodiacList;
import com.renvira.custom.TypefacedTextView;

import java.util.ArrayList;

import unnamed.UrlInterceptClient;

public final class ProfileController implements View.OnClickListener {
	/**
	 * True while the flipper shows the edit pane; onClick and exitEditMode check it so the flipper
	 * never moves twice the same way.
	 */
	boolean editing = false;
	boolean pendingSave = false;
	private boolean pageLoading = false;
	/**
	 * Read by ProfileWebBridge on initialize: if true, the page gets one refreshAvatar call and
	 * the flag is cleared. It starts true so the first load refreshes the avatar.
	 */
	public boolean refreshAvatarPending = true;
	/**
	 * Set by the bridge on htmldidload; once true, reloadIfNotLoaded does nothing.
	 */
	public boolean htmlLoaded = false;
	/**
	 * Ensures dialog 9999 is shown at most once at a time and dismissed only if it was shown.
	 */
	public boolean dialogShowing = false;

	Activity activity;
	WebView profileWebView;
	ViewFlipper profileFlipper;
	Spinner countrySpinner;
	Spinner zodiacSpinner;
	ArrayAdapter countryAdapter;
	ArrayAdapter zodiacAdapter;
	ZodiacList zodiacResolver;
	CountryList locationResolver;

	public ProfileController(Activity activity) {
		this.activity = activity;
		profileFlipper = (ViewFlipper) this.activity.findViewById(R.id.profile_flipper);
		zodiacResolver = ((StereoApplication) activity.getApplication()).getZodiacs();
		locationResolver = StereoApplication.loadNations();
		// The country spinner lists the resolver's country names, the same names getCountryByName
		// looks up on save.
		ArrayList countryNames = new ArrayList();
		for (int i = 0; i < locationResolver.countries.size(); i++) {
			countryNames.add(((Country) locationResolver.countries.get(i)).name);
		}
		zodiacAdapter = ArrayAdapter.createFromResource(activity, R.array.zodiac_signes, android.R.layout.simple_spinner_item);
		countryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, countryNames);
		zodiacSpinner = (Spinner) activity.findViewById(R.id.spinner_zodiac);
		countrySpinner = (Spinner) activity.findViewById(R.id.spinner_country);
		zodiacSpinner.setAdapter(zodiacAdapter);
		countrySpinner.setAdapter(countryAdapter);
		activity.findViewById(R.id.btn_edit_profile).setOnClickListener(this);
		activity.findViewById(R.id.btn_change_avatar).setOnClickListener(this);
		activity.findViewById(R.id.btn_profile_back).setOnClickListener(this);
		activity.findViewById(R.id.btn_profile_save).setOnClickListener(this);
		activity.findViewById(R.id.btn_logout_profile).setOnClickListener(this);
		// The views and spinners start from the session's profile, so a save keeps what is not edited.
		refreshProfileViews();
		// Repeats the donor check in refreshProfileViews: donors see the thank-you image instead
		// of the remove-ads button.
		if (ApiHolder.session.isDonor()) {
			((ImageButton) this.activity.findViewById(R.id.btn_remove_ads)).setVisibility(View.INVISIBLE);
			((ImageView) this.activity.findViewById(R.id.thankyou)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the web view on the first call only; later calls keep the existing client and
	 * listeners. Until this runs, loadPage does nothing.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void initWebView() {
		if (profileWebView == null) {
			UrlInterceptClient client = new UrlInterceptClient(new ProfileWebBridge(this));
			client.addBlockedScheme("stereomoodcallback");
			profileWebView = (WebView) activity.findViewById(R.id.cwvProfile);
			profileWebView.setVerticalFadingEdgeEnabled(false);
			profileWebView.setHorizontalFadingEdgeEnabled(false);
			profileWebView.setHorizontalScrollBarEnabled(false);
			profileWebView.setWebViewClient(client);
			final WebSettings settings = profileWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			profileWebView.requestFocus(View.FOCUS_DOWN);
			profileWebView.setOnTouchListener(new ProfileFocusTouchListener(this));
		}
	}

	/**
	 * Shows the loading dialog unless it is already up, then starts the load; ProfileWebBridge
	 * dismisses the dialog when the page reports htmldidload.
	 */
	final void loadPage(String url) {
		if (profileWebView != null) {
			pageLoading = false;
			if (!dialogShowing) {
				dialogShowing = true;
				activity.showDialog(9999);
			}
			profileWebView.loadUrl(url);
		}
	}

	/**
	 * Loads the profile page only while no page has reported htmldidload.
	 */
	public final void reloadIfNotLoaded() {
		if (!htmlLoaded) {
			loadPage("https://web.stage.example/userprofile.html");
		}
	}

	/**
	 * Opens the system image picker with request code 1; the chosen image comes back through the
	 * activity's onActivityResult, not here.
	 */
	protected final void pickAvatar() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(i, 1);
	}

	/**
	 * Each view is set only when its session value is present: empty strings and a null country
	 * leave the view as it was. A NullPointerException, such as a null session string, is logged
	 * and stops the refresh, so later views are not updated.
	 */
	protected final void refreshProfileViews() {
		try {
			if (ApiHolder.session.avatarPath.length() > 0) {
				ImageView avatarView = (ImageView) activity.findViewById(R.id.imageProfile);
				ImageView avatarMiniView = (ImageView) activity.findViewById(R.id.imageEditProfile);
				avatarView.setImageBitmap(ApiHolder.session.getAvatar());
				avatarMiniView.setImageBitmap(ApiHolder.session.getAvatarThumb());
			}
			if (ApiHolder.session.fullName.length() > 0) {
				((TypefacedTextView) activity.findViewById(R.id.nomeProfile)).setText(ApiHolder.session.fullName.toUpperCase());
			}
			if (ApiHolder.session.zodiac.length() > 0) {
				((TypefacedTextView) activity.findViewById(R.id.zodiac)).setText(ApiHolder.session.zodiac.toUpperCase());
				zodiacSpinner.setSelection(zodiacAdapter.getPosition(ApiHolder.session.zodiac));
			}
			if (ApiHolder.session.country != null && ApiHolder.session.country.name != null) {
				((TypefacedTextView) activity.findViewById(R.id.location)).setText(ApiHolder.session.country.name.toUpperCase());
				countrySpinner.setSelection(countryAdapter.getPosition(ApiHolder.session.country.name));
			}
			if (ApiHolder.session.personalPhrase.length() > 0) {
				((TypefacedTextView) activity.findViewById(R.id.profiledescription)).setText(ApiHolder.session.personalPhrase);
				((EditText) activity.findViewById(R.id.edit_personal_phrase)).setText(ApiHolder.session.personalPhrase);
			}
			if (ApiHolder.session.isDonor()) {
				((ImageButton) activity.findViewById(R.id.btn_remove_ads)).setVisibility(View.INVISIBLE);
				((ImageView) activity.findViewById(R.id.thankyou)).setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			Log.e("Tags", "nullPointerException");
		}
	}

	/**
	 * Unlike reloadIfNotLoaded, this loads whatever htmlLoaded says. It also re-arms the avatar
	 * refresh for the next initialize callback.
	 */
	protected final void reloadProfile() {
		loadPage("https://web.stage.example/userprofile.html");
		refreshAvatarPending = true;
	}

	/**
	 * Goes back to the display pane only if the edit pane is showing, and clears the flag in both
	 * cases.
	 */
	protected final void exitEditMode() {
		if (this.editing) {
			this.profileFlipper.showPrevious();
		}
		editing = false;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit_profile:
			if (!editing) {
				profileFlipper.showNext();
			}
			editing = true;
			break;
		case R.id.btn_change_avatar:
			pickAvatar();
			break;
		case R.id.btn_profile_back:
			exitEditMode();
			break;
		case R.id.btn_profile_save:
			// The session is changed before the server call, so after a failed save it still holds
			// the edited values.
			ApiHolder.session.personalPhrase = ((EditText) activity.findViewById(R.id.edit_personal_phrase)).getText().toString();
			// The resolver's zodiac index is zero-based and the session id one-based: index 3 is
			// stored as 4, and the name is looked up again with 4 - 1 = 3.
			ApiHolder.session.zodiacId = this.zodiacResolver.getZodiacIdByName(((Spinner) activity.findViewById(R.id.spinner_zodiac)).getSelectedItem()
					.toString()) + 1;
			ApiHolder.session.zodiac = this.zodiacResolver.getZodiacNameById(ApiHolder.session.zodiacId - 1);
			ApiHolder.session.country = locationResolver.getCountryByName(((Spinner) activity.findViewById(R.id.spinner_country)).getSelectedItem()
					.toString());
			// The update runs in the background; its result is handled by ProfileUpdateHandler,
			// created here on the click's thread.
			new ProfileUpdateTask(ApiHolder.songSource, new ProfileUpdateHandler(this)).execute(new ApiSession[]{ApiHolder.session});
			break;
		case R.id.btn_logout_profile:
			((Tags) activity).app.logout();
			activity.stopService(new Intent(activity, MusicService.class));
			activity.startActivity(new Intent(activity, StereoMoodAndroidActivity.class));
			activity.finish();
			break;
		}
	}

}
