package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.RegisterUserTask;
import com.syroria.android.stereomood.api.ApiSession;

final class DeferredFetchRunnable implements Runnable {
	final StereoMoodAndroidActivity activity;
	private final ApiSession session;

	DeferredFetchRunnable(StereoMoodAndroidActivity activity, ApiSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public final void run() {
		new RegisterUserTask(new RegisterResultHandler(activity)).execute(new ApiSession[]{session});
	}
}
