/*
 * Any message, whatever its what or data, makes the Tags screen's profile controller reload the
 * profile.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

final class ProfileRefreshHandler extends Handler
{
	final Tags tags;

	ProfileRefreshHandler(final Tags tags)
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
