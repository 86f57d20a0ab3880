package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syroria.android.stereomood.R;

/**
 * The purchase screen that removes the ads. RemoveAdsBillingHandler gets the billing answers and
 * finishes it.
 */
public class RemoveAds extends Activity implements View.OnClickListener {
	/**
	 * The product that each buy click asks the billing handler to purchase.
	 */
	static final String PRODUCT_ID = "remove_ads";
	RemoveAdsBillingHandler billingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remove_ads);
		// onCreate runs on the UI thread, so this Handler is bound to that thread's looper.
		billingHandler = new RemoveAdsBillingHandler(this, new Handler());
		findViewById(R.id.btn_buy).setOnClickListener(this);
		// Support is checked as soon as the screen opens, before the user can press buy.
		billingHandler.checkBillingSupported();
	}

	@Override
	public void onClick(View v) {
		billingHandler.requestPurchase(PRODUCT_ID);
	}
}
