/*
 * Click handler that dismisses the dialog with id 2 on the Tags screen it holds.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;

final class Dismiss2ClickListener implements View.OnClickListener
{
	final Tags tags;

	Dismiss2ClickListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.dismissDialog(2);
	}
}
