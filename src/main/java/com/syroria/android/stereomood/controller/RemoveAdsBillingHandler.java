/*
 * Billing callbacks for the remove-ads screen. A successful purchase marks the user as paid
 * through the song source and shows a success toast. If that call fails as not authenticated, a
 * support message is shown. A cancel or any other result shows the donation error. The screen is
 * finished after every purchase result.
 */
package com.syroria.android.stereomood.controller;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.billing.BillingHandler;
import com.syroria.android.stereomood.billing.BillingResult;

import unnamed.NotAuthenticatedException;

final class RemoveAdsBillingHandler extends BillingHandler {
	final RemoveAds removeAds;
	private Context context;

	public RemoveAdsBillingHandler(RemoveAds billingObserver, Handler uiHandler) {
		super(billingObserver, uiHandler);
		removeAds = billingObserver;
		// The RemoveAds instance also serves as the Context for the toasts.
		context = billingObserver;
	}

	@Override
	public void onPurchaseResult(BillingResult responseCode) {
		if (responseCode == BillingResult.RESULT_OK) {
			try {
				ApiHolder.songSource.purchasePaidUser();
				Toast.makeText(context, removeAds.getString(R.string.donation_successful), Toast.LENGTH_LONG).show();

			} catch (NotAuthenticatedException e) {
				// The support message is passed through String.format into the generic_error
				// string.
				Toast.makeText(context, String.format(removeAds.getString(R.string.generic_error), "your transaction was successfully processed, but an internal error occurred. Please contact our support team."), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else if (responseCode == BillingResult.RESULT_USER_CANCELED) {
			Toast.makeText(context, removeAds.getString(R.string.donation_error), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, removeAds.getString(R.string.donation_error), Toast.LENGTH_LONG).show();
		}
		removeAds.finish();
	}

	@Override
	public void onBillingSupportChecked(boolean supported) {
		if (!supported) {
			Toast.makeText(removeAds.getApplicationContext(), removeAds.getString(R.string.generic_error_unspecified), Toast.LENGTH_SHORT).show();
		}
	}
}
