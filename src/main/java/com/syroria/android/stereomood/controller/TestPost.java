/*
 * Posts a message to the signed-in account's feed. onCreate hands the post button and the message
 * field to PostClickListener. sendPost shows a loading dialog, puts the text under "message" and
 * sends a POST to me/feed, whose answer goes to PostCallback.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syroria.android.stereomood.FacebookConfig;
import com.syroria.android.stereomood.R;

import unnamed.FacebookRequest;

/**
 * Facebook post screen: the message is posted to the signed-in account's feed (PostClickListener
 * decides when) and PostCallback reports it done.
 */
public class TestPost extends Activity {

	/**
	 * Made while the activity is built on the UI thread, so anything posted to it runs there.
	 */
	final Handler handler = new Handler();
	/**
	 * Holds the dialog from the latest sendPost; each call replaces it.
	 */
	ProgressDialog progressDialog;
	CheckBox shareCheckBox;

	void sendPost(String message) {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
		Bundle params = new Bundle();
		params.putString("message", message);
		new FacebookRequest(FacebookConfig.facebook).request("me/feed", params, "POST", new PostCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_post);
		shareCheckBox = (CheckBox) findViewById(R.id.share_checkbox);
		EditText message = (EditText) findViewById(R.id.facebook_message);
		findViewById(R.id.post_button).setOnClickListener(new PostClickListener(this, message));
	}
}
