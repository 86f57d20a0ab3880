package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.view.View;

final class Dismiss7001ClickListener implements View.OnClickListener
{
	final Activity tags;

	Dismiss7001ClickListener(final Activity tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(7001);
	}
}
