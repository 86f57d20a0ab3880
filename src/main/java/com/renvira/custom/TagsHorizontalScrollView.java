package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * One row of the tag cloud, scrolled by Nasdaq.
 */
public class TagsHorizontalScrollView extends HorizontalScrollView {
	public TagsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
