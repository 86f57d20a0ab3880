/*
 * Turns URLs intercepted from the about page's web view into calls on the activity. For
 * CATCHED_PROTOCOL URLs the text after "://" is split on "/", and the URL is checked in order for
 * mailto, initialize and htmldidload, then for the open, alert and alert_stereomood commands. Only
 * the first match runs. Nothing happens once the activity's web view is null.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.ApiHolder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InterceptType;
import unnamed.UrlInterceptListener;

final class AboutWebBridge implements UrlInterceptListener {
	final AboutActivity activity;

	AboutWebBridge(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUrlIntercepted(String url, InterceptType interceptType) {
		if (activity.webView != null) {
			final String[] pieces = url.substring(url.indexOf("://") + 3).split("/");
			switch (interceptType) {
			case CATCHED_PROTOCOL:
				// contains matches "mailto" anywhere in the URL, so this branch wins over every
				// later one.
				if (url.contains("mailto")) {
					// Keeps the text after the first colon and cuts it at any "?", so query
					// parameters never reach sendFeedbackMail.
					url = url.substring(url.indexOf(":") + 1);
					if (url.indexOf("?") >= 0) {
						url = url.substring(0, url.indexOf("?"));
					}
					activity.sendFeedbackMail(url);
				} else if (url.contains("initialize")) {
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
						// setCredential is queued before initAsync, so the page has the
						// credentials when its init starts.
						activity.webView.loadUrl("javascript:StereoMood.setCredential('" + theCredential + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when building the JSON failed, in which case the page initialises
					// without credentials.
					activity.webView.loadUrl("javascript:StereoMood.initAsync()");
				} else if (url.contains("htmldidload")) {
					activity.markPageLoaded();
					activity.dismissLoadingDialog();
				} else if (pieces.length > 1 && pieces[0].equalsIgnoreCase("open")) {
					activity.loadPage("https://web.stage.example/" + pieces[1]);
				} else if (pieces.length > 1 && pieces[0].equalsIgnoreCase("alert")) {
					activity.showToast(pieces[1]);
				} else if (pieces.length > 2 && pieces[0].equalsIgnoreCase("alert_stereomood")) {
					// For "alert_stereomood/x/Hello_there" the toast shows "Hello there"; the
					// middle piece is not used here.
					activity.showToast(pieces[2].replace("_", " "));
				}
			}
		}
	}
}
