/*
 * Makes a typefaced text view behave as if it always has focus, and ignores any focus-loss
 * notifications, so focus-dependent behavior such as marquee scrolling keeps running.
 */
package com.renvira.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class MTDScrollingTextView extends TypefacedTextView {
	public MTDScrollingTextView(Context context) {
		super(context);		
	}
	public MTDScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MTDScrollingTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean isFocused() {		
		return true;
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction,Rect previouslyFocusedRect) {

		// Losing focus is dropped so the parent never reacts to it; gaining focus passes through.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
