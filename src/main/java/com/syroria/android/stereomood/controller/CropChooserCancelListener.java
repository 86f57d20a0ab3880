/*
 * onCancel is empty, so cancelling only closes the dialog and starts nothing on Tags.
 */
package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;

final class CropChooserCancelListener implements DialogInterface.OnCancelListener
{
	final Tags tags;

	CropChooserCancelListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
	}
}
