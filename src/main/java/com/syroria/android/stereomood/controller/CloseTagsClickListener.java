package com.syroria.android.stereomood.controller;

import android.view.View;

/** *
 * CloseTagsClickListener
 * Description: On click listener for Tag's close button.
 * 
 */
final class CloseTagsClickListener implements View.OnClickListener{
	final TagPanelController panel;
	
	CloseTagsClickListener(TagPanelController panel) {
		this.panel = panel;
	}
	
	public final void onClick( View v ) {
			panel.tagScrollView.closePanel();
	
	}
}
