/*
 * Hands a successful Facebook post response to the post screen's handler, which runs the success
 * runnable.
 */
package com.syroria.android.stereomood.controller;

final class PostCallback extends unnamed.BaseRequestListener {
	final TestPost post;

	PostCallback(TestPost myPost) {
		post = myPost;
	}

	@Override
	public void onResponse(String response) {
		post.handler.post(new PostSuccessRunnable(this));

	}
}
