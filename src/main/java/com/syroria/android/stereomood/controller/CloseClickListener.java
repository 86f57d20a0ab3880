/*
 * Finishes the owning video activity when the attached view is clicked.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final VideoViewActivity activity;

	CloseClickListener(VideoViewActivity owner){
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
