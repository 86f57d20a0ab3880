/*
 * Reacts to a login result bundle on the thread that created the handler. A Facebook login that
 * failed is treated as a user who still has to sign up. The activity flags a pending Facebook
 * signup and loads the signup page, and WebViewUrlListener later fills that page in. A successful
 * login rebuilds the shared API client around the session and fetches the user profile, whose
 * result goes to UserProfileHandler. Any other failure shows the login-failed view.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.UserProfileTask;
import com.syroria.android.stereomood.api.MoodApiClient;

final class LoginResultHandler extends Handler
{
	final StereoMoodAndroidActivity activity;

	LoginResultHandler(final StereoMoodAndroidActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		final Bundle data = msg.getData();

		// Missing keys count as false, so a bundle without IS_FACEBOOK_LOGIN goes to the else
		// branch below.
		if(data.getBoolean("IS_FACEBOOK_LOGIN", false) && !data.getBoolean("LOGIN_RESULT", false))
		{
			activity.facebookSignupPending = true;
			activity.showProgress();
			activity.loadPage("https://stage.webagency.example/signup.html");
		}
		else
		{
			if(data.getBoolean("LOGIN_RESULT", false))
			{
				ApiHolder.songSource = new MoodApiClient("http://www.tuneservice.example/api/", ApiHolder.session);
				final UserProfileTask userProfileTask = new UserProfileTask(ApiHolder.songSource, new UserProfileHandler(activity));
				userProfileTask.execute();
			}
			else
			{
				activity.showLoginFailed();
			}
		}
	}
}
