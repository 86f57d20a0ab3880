/*
 * Starts the chosen entry's activity for a result under RC_CROP_IMAGE, so that Tags can recognize
 * the crop when it returns.
 */
package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

final class CropItemClickListener implements DialogInterface.OnClickListener
{
	final Tags tags;
	private final ArrayList items;

	CropItemClickListener(final Tags tags, final ArrayList items)
	{
		this.tags = tags;
		this.items = items;
	}

	@Override
	public final void onClick(final DialogInterface d, final int which)
	{
		// which indexes items directly, so the list must match the dialog's entries in the same
		// order.
		final Intent intent = ((unnamed.ListItem)items.get(which)).intent;
		tags.startActivityForResult(intent, Tags.RC_CROP_IMAGE);
	}
}
