/*
 * Carries the Facebook user id, name and e-mail into a LoginTask. That task runs on
 * ApiHolder.session and reports to a LoginResultHandler bound to the owner's activity.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.ApiHolder;

import unnamed.LoginTask;

final class FacebookLoginRunnable implements Runnable
{
	final FacebookMeListener owner;
	private final String userId;
	private final String userName;
	private final String email;

	FacebookLoginRunnable(final FacebookMeListener owner, final String userId, final String userName, final String email)
	{
		this.owner = owner;
		this.userId = userId;
		this.userName = userName;
		this.email = email;
	}

	@Override
	public final void run()
	{
		final LoginTask loginTask = new LoginTask(ApiHolder.session, new LoginResultHandler(owner.activity));
		// The arguments go in this order: base URL, user id, name, e-mail.
		loginTask.execute("http://www.tuneservice.example/api/", userId, userName, email);
	}
}
