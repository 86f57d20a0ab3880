/*
 * Touch listener that gives the view focus on press or release if it lacks it. It returns false so
 * the view still handles the touch itself.
 */
package com.syroria.android.stereomood.controller;

import android.view.MotionEvent;
import android.view.View;

final class MainFocusTouchListener implements View.OnTouchListener {
	final StereoMoodAndroidActivity activity;

	MainFocusTouchListener(StereoMoodAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
