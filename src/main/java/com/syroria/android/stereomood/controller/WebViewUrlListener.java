/*
 * Routes URLs intercepted from the activity's login web view and does nothing while that view is
 * null. For caught-protocol URLs the text after the scheme is split on "/" and dispatched by
 * keyword. initialize pushes the app keys, and the user's tokens when logged in, into the page's
 * JavaScript and starts it. htmldidload injects script and completes a pending Facebook signup.
 * open, alert and alert_stereomood navigate or show toasts. login stores credentials taken from
 * the path and fetches the profile.
 */
package com.syroria.android.stereomood.controller;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.UserProfileTask;
import com.syroria.android.stereomood.api.MoodApiClient;

import unnamed.InterceptType;
import unnamed.UrlInterceptListener;

final class WebViewUrlListener implements UrlInterceptListener
{
	final StereoMoodAndroidActivity activity;

	WebViewUrlListener(final StereoMoodAndroidActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onUrlIntercepted(final String url, final InterceptType type)
	{
		if(activity.loginWebView != null)
		{
			final String[] parts = url.substring(url.indexOf("://") + 3).split("/");

			switch(type)
			{
			case CATCHED_PROTOCOL:
				// contains matches anywhere in the URL, so these two keywords take priority over
				// the path-based checks below.
				if(url.contains("initialize"))
				{
					final JSONObject json = new JSONObject();
					try
					{
						json.putOpt("consumerKey", ApiHolder.session.getConsumerKey());
						json.putOpt("consumerSecret", ApiHolder.session.getConsumerSecret());
						if(ApiHolder.session.isLoggedIn())
						{
							json.putOpt("username", ApiHolder.session.username);
							json.putOpt("accessToken", ApiHolder.session.getAccessToken());
							json.putOpt("tokenSecret", ApiHolder.session.getTokenSecret());
							json.putOpt("userID", ApiHolder.session.userId);
						}
						// escape for use inside a single-quoted JavaScript string
						final String jsonString = json.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
						activity.loginWebView.loadUrl("javascript:StereoMood.setCredential('" + jsonString + "')");
					}
					catch(final JSONException e)
					{
						e.printStackTrace();
					}
					// initAsync is sent even if building the credentials failed, so the page
					// starts either way.
					activity.loginWebView.loadUrl("javascript:StereoMood.initAsync()");
				}
				else if(url.contains("htmldidload"))
				{
					activity.injectJavascript();
					if(activity.facebookSignupPending)
					{
						activity.facebookSignupPending = false;
						if(activity.fillFacebookData())
						{
							activity.showLoginForm();
						}
					}
					activity.hideProgress();
				}
				else if(parts.length > 1 && parts[0].equalsIgnoreCase("open"))
				{
					activity.loadPage("https://stage.webagency.example/" + parts[1]);
				}
				else if(parts.length > 1 && parts[0].equalsIgnoreCase("alert"))
				{
					activity.showToast(parts[1]);
				}
				else if(parts.length > 2 && parts[0].equalsIgnoreCase("alert_stereomood"))
				{
					// Double underscores are replaced first, so "Hi__you_there" becomes "Hi", a
					// newline, then "you there".
					activity.showToast(parts[2].replace("__", "\n").replace("_", " "));
				}
				else if(parts.length >= 5 && parts[0].equalsIgnoreCase("login"))
				{
					try
					{
						parts[1] = URLDecoder.decode(parts[1], "UTF-8");
					}
					catch(final UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
					}
					// The path holds the user name, user id and two tokens. The tokens go to
					// setCredentials in reverse path order, parts[4] before parts[3].
					ApiHolder.session.setCredentials(parts[1], "", parts[4], parts[3]);
					// A non-numeric id throws here, after the credentials are set but before they
					// are saved.
					ApiHolder.session.userId = Integer.parseInt(parts[2]);
					ApiHolder.session.saveCredentials();
					ApiHolder.songSource = new MoodApiClient("http://www.tuneservice.example/api/", ApiHolder.session);

					final UserProfileTask userProfileTask = new UserProfileTask(ApiHolder.songSource, new UserProfileHandler(activity));
					userProfileTask.execute();
				}
			}
		}
	}
}
