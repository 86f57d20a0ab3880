/*
 * Closes dialog 1 on the Tags screen when a view is clicked, then opens the remove-ads screen.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;

final class Dismiss1AndRetryClickListener implements View.OnClickListener
{
	final Tags tags;

	Dismiss1AndRetryClickListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(1);
		tags.openRemoveAds();
	}
}
