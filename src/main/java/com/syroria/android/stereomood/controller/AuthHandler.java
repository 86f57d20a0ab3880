/*
 * Runs the token threads' results on the UI thread; what 1 means failure and 0 means success.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

final class AuthHandler extends Handler {

	final TwitterClient owner;

	AuthHandler(TwitterClient twitterClient) {
		owner = twitterClient;
	}

	public void handleMessage(Message msg) {
		owner.activity.dismissDialog(999);
		
		if (msg.what == 1) {
			if (msg.arg1 == 1)
				owner.callback.onError();
			else {
				owner.callback.onError();
			}
		} else {
			// arg1 1 is the request-token step, whose URL opens the dialog; any other step reports
			// an empty callback URL.
			if (msg.arg1 == 1)
				owner.showAuthDialog((String) msg.obj);
			else {
				owner.callback.onCallbackUrl("");
			}
		}
	}
}
