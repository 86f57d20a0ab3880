/*
 * Wraps setSelected so that select and unselect switch a tab label's selected state, and any
 * styling that follows that state.
 */
package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab label that is selected or not.
 */
public class ToggleTextView extends TypefacedTextView {
	public ToggleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void select() {
		setSelected(true);
	}
	public void unselect() {
		setSelected(false);
	}
}
