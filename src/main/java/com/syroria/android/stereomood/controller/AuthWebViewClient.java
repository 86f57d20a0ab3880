package com.syroria.android.stereomood.controller;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient {


	final TwitterAuthDialog dialog;

	AuthWebViewClient(TwitterAuthDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView loading the URL. The callback URL is reported and
		// closes the dialog, URLs containing "authorize" load normally, and all others are
		// blocked.
		boolean retVal = true;

		if (url.startsWith("x-latify-oauth-twitter://callback")) {
			dialog.callback.onCallbackUrl(url);
			dialog.dismiss();
		} else if (url.contains("authorize")) {
			retVal = false;
		}

		return retVal;
	}



	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shown on every page start and dismissed in onPageFinished.
		super.onPageStarted(view, url, favicon);
		dialog.progressDialog.show();
	}


	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The page title replaces "Twitter" only when it is non-empty.
		String title = dialog.webView.getTitle();
		if (title != null && title.length() > 0) {
			dialog.titleView.setText(title);
		}
		dialog.progressDialog.dismiss();
	}


	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error reports onError and closes the dialog.
		dialog.callback.onError();
		dialog.dismiss();
	}
}
