/*
 * Handles the Graph reply describing the signed-in Facebook user. The reply is parsed into JSON
 * and stored whole as the shared session profile. The id, username and email are handed to a
 * FacebookLoginRunnable that is posted to the activity's UI thread. Parse and Facebook errors are
 * caught and dropped, and the I/O, missing-file and bad-URL callbacks do nothing, so in those
 * cases the login stops with no feedback.
 */
package com.syroria.android.stereomood.controller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.FacebookConfig;

import unnamed.FacebookException;
import unnamed.FacebookRequestListener;
import unnamed.GraphParser;

final class FacebookMeListener implements FacebookRequestListener
{
	final StereoMoodAndroidActivity activity;

	FacebookMeListener(final StereoMoodAndroidActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(final String response)
	{
		try
		{
			if(FacebookConfig.facebook.isSessionValid())
			{
				// process the response here: (executed in background thread)
				final JSONObject json = GraphParser.parse(response);

				// Absent fields fall back to empty strings instead of null.
				final String userId = json.optString("id", "");
				final String name = json.optString("name", "");
				final String username = json.optString("username", "");
				final String userEmail = json.optString("email", "");

				ApiHolder.session.profile = json;

				// The runnable is posted because this callback runs off the UI thread, as the
				// comment above says, and views may only be touched on the UI thread.
				activity.runOnUiThread(new FacebookLoginRunnable(this, userId, username, userEmail));
			}
		}
		catch(final JSONException e)
		{
		}
		catch(final FacebookException e)
		{
		}
	}

	@Override
	public final void onIoError(final IOException ex)
	{
	}

	@Override
	public final void onFileNotFound(final FileNotFoundException ex)
	{
	}

	@Override
	public final void onMalformedUrl(final MalformedURLException ex)
	{
	}
}
