/*
 * Closes the post screen's progress dialog and shows a short confirmation toast; PostCallback runs
 * it through the screen's handler.
 */
package com.syroria.android.stereomood.controller;

import android.widget.Toast;

final class PostSuccessRunnable implements Runnable {

	final PostCallback owner;

	PostSuccessRunnable(PostCallback postCallback) {
		owner = postCallback;
	}

	@Override
	public void run() {
		owner.post.progressDialog.cancel();
		Toast.makeText(owner.post, "Posted to Facebook",
				Toast.LENGTH_SHORT).show();
	}

}
