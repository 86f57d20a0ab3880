/*
 * On click, expands the settings tab of the Tags scroll view and then dismisses the dialog with id
 * 5000.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;

import com.syroria.android.stereomood.R;

final class ExpandSettingsClickListener implements View.OnClickListener
{
	final Tags tags;

	ExpandSettingsClickListener(final Tags tags)
	{
		this.tags = tags;
	}

	@Override
	public final void onClick(final View v)
	{
		tags.scrollView.expandPanel(R.id.btn_tab_settings);
		tags.dismissDialog(5000);
	}
}
