/*
 * Reacts to a background-change broadcast in two steps. It saves the new background in the
 * application object, so it outlives this screen. It then shows the image file at its local path
 * in the main container view; createFromPath returns null for an unreadable file, which clears the
 * image.
 */
package com.syroria.android.stereomood.controller;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.Background;
import com.syroria.android.stereomood.broadcast.BackgroundChangeReceiver;

final class MainBackgroundReceiver extends BackgroundChangeReceiver {
	final StereoMoodAndroidActivity activity;

	MainBackgroundReceiver(StereoMoodAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleBackgroundChange(Background bg) {
		((StereoApplication) activity.getApplication()).setBackground(bg);
		((ImageView) activity.findViewById(R.id.main_container)).setImageDrawable(Drawable.createFromPath(bg.localPath));
	}
}
