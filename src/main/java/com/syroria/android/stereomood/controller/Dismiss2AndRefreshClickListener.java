package com.syroria.android.stereomood.controller;

import android.view.View;

final class Dismiss2AndRefreshClickListener implements View.OnClickListener
{
	final Tags tags;

	Dismiss2AndRefreshClickListener(final Tags tags)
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
