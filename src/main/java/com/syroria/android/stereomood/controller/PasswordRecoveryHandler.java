/*
 * Shows the result of a password-recovery request from its message bundle. On success it shows a
 * confirmation toast and calls scrollCollapsed(-1); otherwise it shows a failure toast. A missing
 * PWD_RECOVERED key counts as failure.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.R;

final class PasswordRecoveryHandler extends Handler
{
	final StereoMoodAndroidActivity activity;

	PasswordRecoveryHandler(final StereoMoodAndroidActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		final Bundle data = msg.getData();
		final boolean recoverPwdResult = data.getBoolean("PWD_RECOVERED", false);

		if(recoverPwdResult)
		{
			activity.showToast(activity.getString(R.string.password_recovered));
			activity.scrollCollapsed(-1);
		}
		else
		{
			activity.showToast(activity.getString(R.string.password_not_recovered));
		}
	}
}
