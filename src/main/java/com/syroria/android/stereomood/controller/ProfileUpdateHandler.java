/*
 * Handles the result of ProfileUpdateTask for ProfileController. On success it saves the
 * credentials and stores the phrase, website and zodiac through the session, then refreshes the
 * views and leaves edit mode. On failure it shows a long generic error toast and stays in edit
 * mode.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.R;

final class ProfileUpdateHandler extends Handler {
	final ProfileController profileController;

	ProfileUpdateHandler(ProfileController controller) {
		super();
		profileController = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A message without the UPDATE_PROFILE key counts as a failed save.
		boolean saveSuccessful = msg.getData().getBoolean("UPDATE_PROFILE", false);
		if (saveSuccessful) {
			ApiHolder.session.saveCredentials();
			ApiHolder.session.storeProfile(ApiHolder.session.personalPhrase, ApiHolder.session.personalWebsite, ApiHolder.session.zodiac);
			profileController.refreshProfileViews();
			profileController.exitEditMode();
		} else {
			Toast.makeText(profileController.activity, profileController.activity.getString(R.string.generic_error_unspecified), Toast.LENGTH_LONG).show();
		}
	}
}
