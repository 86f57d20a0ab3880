package com.syroria.android.stereomood.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroria.android.stereomood.R;

/**
 * Dialog per l'autenticazione via web su Twitter.
 *
 */
public final class TwitterAuthDialog extends Dialog {

	/*
	 * Dimensioni landscape
	 */
	static final float[] landscapeSize = {460, 260};
	/*
	 * Dimensioni portrait
	 */
	static final float[] portraitSize = {280, 420};
	/*
	 * LayoutParams a schermo pieno
	 */
	static final FrameLayout.LayoutParams fillParams =
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.FILL_PARENT);  
	 
	/*
	 * ProgressDialog 
	 */
	ProgressDialog progressDialog;
	/*
	 * Container dei widget del popup di twitter
	 */
	private LinearLayout container;
	/*
	 * WebView che mostra la pagina di richiesta autorizzazione dal sito di twitter
	 */
	WebView webView;
	/*
	 * url caricata nella WebView
	 */
	private String url;
	/*
	 * titolo del popup dialog
	 */
	TextView titleView;
	/*
	 * listener dell'esito dell'autorizzazione
	 */
	AuthCallback callback;
	 

	/**
	 * Constructor
	 * @param browserContext
	 * @param callbackUrl
	 * @param authListener
	 */
	public TwitterAuthDialog(Context browserContext, String callbackUrl, AuthCallback authListener)
	{
		// callbackUrl is the page loaded into the WebView when the dialog is created.
		super(browserContext);
				 
		url = callbackUrl;
		callback = authListener;
	}
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		/*
		 * Progress Dialog
		 */
		progressDialog = new ProgressDialog(getContext());
		// Window features must be requested before content is set; the progress dialog gets its
		// content only when first shown.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");
		
		/*
		 * Container
		 */
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		
		// This must come before addContentView at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Drawable twitterPic = getContext().getResources().getDrawable(R.drawable.twitter_icon);
		/*
		 * titolo del popup dialog
		 */
		titleView = new TextView(getContext());
		titleView.setText("Twitter");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFFBBD7E9);
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(6);
		titleView.setCompoundDrawablesWithIntrinsicBounds(twitterPic, null, null, null);
		container.addView(titleView);
		
		/*
		 * Inserimento webView nel container
		 */
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// The client closes this dialog on the callback redirect or on any page error.
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setLayoutParams(fillParams);
		container.addView(webView);
		
		/*
		 * Inserisco il pannello contenitore sopra ogni altro eventuale widget presente
		 * a schermo.
		 */
		final Display d = getWindow().getWindowManager().getDefaultDisplay();
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// A screen whose width is not less than its height counts as landscape.
		final float[] dims = d.getWidth() < d.getHeight() ? portraitSize : landscapeSize;
		// Sizes are in dp and rounded to the nearest pixel: 280 at density 1.5 gives 420.5, so 420
		// wide, and 420 gives 630 high.
		int width = (int) (dims[0] * scale + 0.5f);
		int height = (int) (dims[1] * scale + 0.5f);

		// The container is added at a fixed pixel size rather than filling the window.
		addContentView(container, new FrameLayout.LayoutParams(width, height));
	}
}
