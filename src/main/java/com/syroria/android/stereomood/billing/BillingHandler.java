package com.syroria.android.stereomood.billing;

import android.os.Handler;

import com.syroria.android.stereomood.controller.RemoveAds;

import stubs.BillingService;

/**
 * Asks the in-app billing service for RemoveAds and hands each answer to the subclass on the
 * given UI handler.
 */
public abstract class BillingHandler {
	final Handler handler;

	public BillingHandler(RemoveAds activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onPurchaseResult(BillingResult result);

	public abstract void onBillingSupportChecked(boolean supported);

	public final void checkBillingSupported() {
		final boolean supported = BillingService.isBillingSupported();
		handler.post(new Runnable() {
			public void run() {
				onBillingSupportChecked(supported);
			}
		});
	}

	/** A purchase that the service does not report as paid ends in RESULT_ERROR. */
	public final void requestPurchase(String productId) {
		final BillingResult result = BillingService.requestPurchase(productId) ? BillingResult.RESULT_OK : BillingResult.RESULT_ERROR;
		handler.post(new Runnable() {
			public void run() {
				onPurchaseResult(result);
			}
		});
	}
}
