package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final StereoMoodAndroidActivity activity;

	DialogCancelListener(StereoMoodAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
