/*
 * Receives the outcome of a Facebook sign-in for StereoMoodAndroidActivity. On completion with a
 * valid shared session it requests the Graph "me" object and passes the reply to
 * FacebookMeListener, which carries the login on. On errors or cancel it only shows a toast and
 * stops there.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;

import com.syroria.android.stereomood.FacebookConfig;

import unnamed.FacebookAuthError;
import unnamed.FacebookAuthListener;
import unnamed.FacebookException;
import unnamed.FacebookRequest;

final class FacebookLoginListener implements FacebookAuthListener
{
	final StereoMoodAndroidActivity activity;

	FacebookLoginListener(final StereoMoodAndroidActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(final Bundle values)
	{
		// The returned bundle is ignored; only the shared session decides whether to go on, so an
		// invalid session ends the flow silently.
		if(FacebookConfig.facebook.isSessionValid())
		{
			final FacebookRequest fbRequest = new FacebookRequest(FacebookConfig.facebook);
			fbRequest.request("me", new FacebookMeListener(activity));
		}
	}

	@Override
	public final void onFacebookError(final FacebookException e)
	{
		activity.showToast("Authentication with Facebook failed!");
	}

	@Override
	public final void onError(final FacebookAuthError error)
	{
		activity.showToast("Authentication with Facebook failed!");
	}

	@Override
	public final void onCancel()
	{
		activity.showToast("Authentication with Facebook cancelled!");
	}
}
