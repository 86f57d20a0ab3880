/*
 * Starts a RegisterUserTask on the filled-in session, with a RegisterResultHandler on the activity
 * for its answer; the activity's script-bridge register method posts it to the UI thread.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.RegisterUserTask;
import com.syroria.android.stereomood.api.ApiSession;

final class RegisterUserRunnable implements Runnable {
	final StereoMoodAndroidActivity activity;
	private final ApiSession session;

	RegisterUserRunnable(StereoMoodAndroidActivity activity, ApiSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public final void run() {
		new RegisterUserTask(new RegisterResultHandler(activity)).execute(new ApiSession[]{session});
	}
}
