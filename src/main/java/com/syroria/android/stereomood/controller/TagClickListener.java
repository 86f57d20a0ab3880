package com.syroria.android.stereomood.controller;

import android.view.View;

import com.renvira.custom.TypefacedTextView;

/*
 * SINGLE TAG CLICK LISTENER
 * listener applicato su ogni tag della tag cloud
 */
final class TagClickListener implements View.OnClickListener {

	final TagCloud controller;

	TagClickListener(TagCloud tagCloud) {
		controller = tagCloud;
	}

	/*
	 * gestione evento sul click del tag
	 */
	@Override
	public final void onClick(View view) {
		// Tag views must be TypefacedTextView instances. The displayed text is what gets played,
		// upper-cased for heavier tags.
		controller.activity.playTag(((TypefacedTextView)view).getText().toString());
		controller.stopMarquee();
	}
}
