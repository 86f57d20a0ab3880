package com.syroria.android.stereomood.controller;

import android.view.MotionEvent;
import android.view.View;

/** *
 * TagsTouchListener
 * Description: touch listener that keeps focus on the tags web view.
 * 
 */
final class TagsTouchListener implements View.OnTouchListener{
	final TagPanelController panel;
	
	TagsTouchListener(TagPanelController panel) {
		this.panel = panel;
	}
	
	public final boolean onTouch(View v, MotionEvent  event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if (!v.hasFocus()) {
					v.requestFocus();
				}
				break;			
				}
				return false;
			
	}
}
