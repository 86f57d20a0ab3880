/*
 * Sends the typed message to Facebook when the attached view is clicked.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;
import android.widget.EditText;

final class PostClickListener implements View.OnClickListener {

	final TestPost post;
	private final EditText text;

	PostClickListener(TestPost myPost, EditText facebookMessage) {
		post = myPost;
		text = facebookMessage;
	}

	@Override
	public void onClick(View view) {
		String toPost = text.getText().toString();
		// Empty text or an unchecked share box sends nothing; text made only of spaces still
		// counts as non-empty.
		if (!toPost.equals("") && post.shareCheckBox.isChecked()) {
			post.sendPost(toPost);
		}
	}

}
