/*
 * Dialog button listener that just cancels the dialog; the stored activity is not used by the
 * click.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DialogCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
