package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tag of the tag cloud.
 */
public class GreenTextView extends TypefacedTextView {
	public GreenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
