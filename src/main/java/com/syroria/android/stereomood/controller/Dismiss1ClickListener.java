/*
 * Click handler that dismisses the managed dialog with id 1 on whatever Activity it was built
 * with.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.view.View;

final class Dismiss1ClickListener implements View.OnClickListener
{
	final Activity activity;

	Dismiss1ClickListener(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.dismissDialog(1);
	}
}
