package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.view.View;

final class Dismiss7002ClickListener implements View.OnClickListener
{
	final Activity tags;

	Dismiss7002ClickListener(final Activity tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(7002);
	}
}
