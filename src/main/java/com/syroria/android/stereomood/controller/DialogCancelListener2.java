package com.syroria.android.stereomood.controller;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener
{
	final Tags tags;

	DialogCancelListener2(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
	}
}
