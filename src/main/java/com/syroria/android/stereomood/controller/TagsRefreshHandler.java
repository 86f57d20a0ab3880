package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

final class TagsRefreshHandler extends Handler
{
	final Tags tags;

	TagsRefreshHandler(final Tags tags)
	{
		super();
		this.tags = tags;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		this.tags.profileController.reloadProfile();
	}
}
