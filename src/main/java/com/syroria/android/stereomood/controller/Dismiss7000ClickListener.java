package com.syroria.android.stereomood.controller;

import android.view.View;

final class Dismiss7000ClickListener implements View.OnClickListener
{
	final Tags tags;

	Dismiss7000ClickListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(7000);
	}
}
