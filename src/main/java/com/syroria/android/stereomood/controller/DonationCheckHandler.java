/*
 * Receives the donation-check result on the handler's thread and stores it in the shared session.
 * It then copies the session's donor flag into the activity's loginRequested and opens tags.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.ApiHolder;

final class DonationCheckHandler extends Handler {
	final StereoMoodAndroidActivity activity;

	DonationCheckHandler(StereoMoodAndroidActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// A message without the DONATION_CHECK key counts as not a donor.
		boolean didFetch = message.getData().getBoolean("DONATION_CHECK", false);
		ApiHolder.session.setDonor(didFetch);
		activity.loginRequested = ApiHolder.session.isDonor();
		activity.openTags();
	}
}
