/*
 * Starts a PasswordRecoveryTask for one e-mail, with a PasswordRecoveryHandler on the activity to
 * take its answer; the activity's script bridge posts it to the UI thread.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.PasswordRecoveryTask;

final class PasswordRecoveryRunnable implements Runnable {
	final StereoMoodAndroidActivity activity;
	private final String email;

	PasswordRecoveryRunnable(StereoMoodAndroidActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public final void run() {
		new PasswordRecoveryTask(new PasswordRecoveryHandler(activity)).execute(email);
	}
}
