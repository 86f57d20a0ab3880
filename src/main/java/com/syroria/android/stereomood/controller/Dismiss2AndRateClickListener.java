/*
 * Closes Tags' dialog 2 before opening the market page, so the dialog is gone when the store page
 * appears.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;

final class Dismiss2AndRateClickListener implements View.OnClickListener
{
	final Tags tags;

	Dismiss2AndRateClickListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(2);
		tags.openMarketPage();
	}
}
