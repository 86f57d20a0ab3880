/*
 * Shows an about screen whose content is a JavaScript-enabled WebView, with image buttons that
 * switch between a main page and two info pages, open a tour video activity, or close the screen.
 * Every page change goes through loadPage, which raises a cancelable loading dialog (id 9999) at
 * most once until dismissLoadingDialog clears the loadingDialogShown flag. The inInfoPage flag
 * decides whether a close button returns to the main page or finishes the activity. The WebView's
 * client gets a bridge built on this activity, and an analytics session spans onStart to onStop.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.syroria.android.stereomood.R;

import unnamed.UrlInterceptClient;

public class AboutActivity extends Activity implements View.OnClickListener {

	ImageButton tourButton, photoCreditsButton, termsButton, closeButton, photoCloseButton, termsCloseButton;
	PageFlipper flipperHelper;
	WebView webView;
	/**
	 * Cleared by loadPage on every load and set again only through markPageLoaded.
	 */
	boolean pageLoaded = false;
	private boolean inInfoPage = false;
	/**
	 * Pairs showDialog with dismissDialog: loadPage sets it before showing, and
	 * dismissLoadingDialog clears it before dismissing, so each runs once per loading cycle.
	 */
	public boolean loadingDialogShown = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.about);
    	flipperHelper = new PageFlipper((ViewFlipper) findViewById(R.id.flipper_about),1);
    	
    	
    	tourButton = (ImageButton) findViewById(R.id.btn_about_tour);
    	photoCreditsButton = (ImageButton) findViewById(R.id.btn_about_photo_credits);
    	termsButton = (ImageButton) findViewById(R.id.btn_about_terms);
    	termsCloseButton = (ImageButton) findViewById(R.id.btn_about_terms_close);
    	photoCloseButton = (ImageButton) findViewById(R.id.btn_about_photo_close);
    	closeButton = (ImageButton) findViewById(R.id.btn_about_close);
    	
    	tourButton.setOnClickListener(this);
    	photoCreditsButton.setOnClickListener(this);
    	termsButton.setOnClickListener(this);
    	termsCloseButton.setOnClickListener(this);
    	photoCloseButton.setOnClickListener(this);
    	closeButton.setOnClickListener(this);
    		
    	// The bridge receives this activity, and the callback and mailto schemes are registered as
    	// blocked on the client before it is attached to the WebView.
    	UrlInterceptClient interceptClient = new UrlInterceptClient(new AboutWebBridge(this));
    	interceptClient.addBlockedScheme("stereomoodcallback");
    	interceptClient.addBlockedScheme("mailto");
    	
    	webView = (WebView) findViewById(R.id.cwvAboutMain);        
    	webView.setVerticalFadingEdgeEnabled(false); 
    	webView.setHorizontalFadingEdgeEnabled(false); 
    	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); 
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setWebViewClient(interceptClient);
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.requestFocus(View.FOCUS_DOWN);
    	webView.setOnTouchListener(new AboutTouchListener(this));
		
		// The first page loads through loadPage so the loading dialog shows during it too.
		loadPage("https://pages.example/about_01.html");
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	ProgressDialog dialog = null;
    	switch (id) {
    	// loading indicator shown while a page loads
    	case 9999:
    		dialog = ProgressDialog.show(this, getString(R.string.empty), getString(R.string.loading), true);
    		dialog.setCancelable(true);
    		break;
    	}
    	// For any id other than 9999 no dialog is built and null is returned.
    	return dialog;
    }
    final void loadPage(String url) {
		// Does nothing until onCreate has looked up the WebView.
		if (webView != null) {
			pageLoaded = false;
			// Show the progress indicator
			if (!loadingDialogShown) {
				loadingDialogShown = true;
				showDialog(9999);	
			}
			
			// Load the page
			webView.loadUrl(url);
			
		}
	}

	/**
	 * Opens a chooser for a send intent addressed to the single given address, with a fixed
	 * subject and an empty body.
	 */
	void sendFeedbackMail(String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
		intent.putExtra(Intent.EXTRA_SUBJECT, "Stereomood App Feedback - Android");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(intent, "Send mail..."));
	}

	void markPageLoaded() {
		pageLoaded = true;
	}

	void dismissLoadingDialog() {
		// When loadPage showed no dialog, dismissDialog is skipped, so a repeated call does
		// nothing.
		if (loadingDialogShown) {
			loadingDialogShown = false;
			dismissDialog(9999);
		}
	}

	void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.btn_about_tour:
				startActivity(new Intent(this, VideoViewActivity.class));
				break;
			case R.id.btn_about_terms:
				inInfoPage = true;
				loadPage("https://pages.example/about_02.html");
				
				break;
			case R.id.btn_about_photo_credits:
				inInfoPage = true;
				loadPage("https://pages.example/about_03.html");
				
				break;
			case R.id.btn_about_terms_close:
			case R.id.btn_about_photo_close:
			case R.id.btn_about_close:
				// All three close buttons act alike. After Terms, a close reloads the main page
				// and clears the flag, and a second close finishes the activity.
				if(inInfoPage) {
					inInfoPage = false;
					loadPage("https://pages.example/about_01.html");
				}
				else {
					finish();
				}		
				break;
			
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
	}
}
