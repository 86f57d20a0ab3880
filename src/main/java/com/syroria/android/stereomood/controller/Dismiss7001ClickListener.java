/*
 * Click handler that dismisses dialog 7001, which NetworkStateReceiver shows when the network type
 * becomes MOBILE.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.view.View;

final class Dismiss7001ClickListener implements View.OnClickListener
{
	final Activity activity;

	Dismiss7001ClickListener(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.dismissDialog(7001);
	}
}
