/*
 * Turns URLs intercepted from the profile web view into actions on ProfileController and its
 * activity. For CATCHED_PROTOCOL URLs the text after "://" is split on "/". The URL is checked for
 * initialize and htmldidload anywhere in it, then the first piece for open, alert,
 * alert_stereomood, changeavatar or logout. Only the first match runs. Nothing happens while the
 * controller has no web view.
 */
package com.syroria.android.stereomood.controller;

import android.content.Intent;

import com.syroria.android.stereomood.ApiHolder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InterceptType;
import unnamed.UrlInterceptListener;

final class ProfileWebBridge implements UrlInterceptListener {
	final ProfileController profileController;

	ProfileWebBridge(ProfileController controller) {
		profileController = controller;
	}

	@Override
	public final void onUrlIntercepted(String url, InterceptType interceptType) {
		if (profileController.profileWebView != null) {
			final String[] pieces = url.substring(url.indexOf("://") + 3).split("/");
			switch (interceptType) {
			case CATCHED_PROTOCOL:
				if (url.contains("initialize")) {
					JSONObject jsoCredentials = new JSONObject();
					try {
						jsoCredentials.putOpt("consumerKey", ApiHolder.session.getConsumerKey());
						jsoCredentials.putOpt("consumerSecret", ApiHolder.session.getConsumerSecret());
						if (ApiHolder.session.isLoggedIn()) {
							jsoCredentials.putOpt("username", ApiHolder.session.username);
							jsoCredentials.putOpt("accessToken", ApiHolder.session.getAccessToken());
							jsoCredentials.putOpt("tokenSecret", ApiHolder.session.getTokenSecret());
							jsoCredentials.putOpt("userID", ApiHolder.session.userId);
						}
						// escape for use inside a single-quoted JavaScript string
						String theCredential = jsoCredentials.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
						profileController.profileWebView.loadUrl("javascript:StereoMood.setCredential('" + theCredential + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// initAsync is queued after setCredential and runs even if building the JSON
					// failed.
					profileController.profileWebView.loadUrl("javascript:StereoMood.initAsync()");
					// The avatar refresh is sent once per arming; reloadProfile arms it again.
					if (profileController.refreshAvatarPending) {
						profileController.refreshAvatarPending = false;
						profileController.profileWebView.loadUrl("javascript:StereoMood.refreshAvatar()");
					}
				} else if (url.contains("htmldidload")) {
					// Marks the page as loaded and closes the loading dialog that loadPage opened,
					// if it is still showing.
					profileController.htmlLoaded = true;
					if (profileController.dialogShowing) {
						profileController.dialogShowing = false;
						profileController.activity.dismissDialog(9999);
					}
				} else if (pieces.length > 1 && pieces[0].equalsIgnoreCase("open")) {
					profileController.loadPage("https://web.stage.example/" + pieces[1]);
				} else if (pieces.length > 1 && pieces[0].equalsIgnoreCase("alert")) {
					((Tags) profileController.activity).showToast(pieces[1]);
				} else if (pieces.length > 2 && pieces[0].equalsIgnoreCase("alert_stereomood")) {
					((Tags) profileController.activity).showToast(pieces[2].replace("_", " "));
					// "alert_stereomood/yes/Saved" shows "Saved" and reloads the profile page; any
					// other middle piece just shows the toast.
					if (pieces[1].equalsIgnoreCase("yes")) {
						profileController.loadPage("https://web.stage.example/userprofile.html");
					}
				} else if (pieces.length > 1 && pieces[0].equalsIgnoreCase("changeavatar")) {
					// A non-numeric id makes parseInt throw NumberFormatException out of this
					// method, and the picker does not open.
					ApiHolder.session.userId = Integer.parseInt(pieces[1]);
					profileController.pickAvatar();
				} else if (pieces.length > 0 && pieces[0].equalsIgnoreCase("logout")) {
					((Tags) profileController.activity).app.logout();
					profileController.activity.stopService(new Intent(profileController.activity, MusicService.class));
					profileController.activity.startActivity(new Intent(profileController.activity, StereoMoodAndroidActivity.class));
					((Tags) profileController.activity).finish();
				}
			}
		}
	}
}
