package com.syroria.android.stereomood.controller;

import android.content.Intent;
import android.view.View;

/*
 * PLAYER META DATA CONTAINER LISTENER
 * listener applicato al container now playing sotto la tag cloud
 */
final class PlayerClickListener implements View.OnClickListener {

	final TagCloud controller;

	PlayerClickListener(TagCloud tagCloud) {
		controller = tagCloud;
	}

	@Override
	public final void onClick(View view) {
		// Opens Player from the now-playing row with no extras.
		Intent intent = new Intent(controller.activity, Player.class);
		controller.activity.startActivity(intent);
	}
}
