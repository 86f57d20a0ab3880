/*
 * Passes each of the three usual TextView constructors straight to TextView, so that layouts, code
 * and subclasses such as ToggleTextView can all build it.
 */
package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the app's screens.
 */
public class TypefacedTextView extends TextView {
	public TypefacedTextView(Context context) {
		super(context);
	}
	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
