/*
 * Dialog button listener that cancels the dialog and then finishes the activity, closing that
 * screen.
 */
package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final StereoMoodAndroidActivity activity;

	ExitDialogListener(StereoMoodAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
