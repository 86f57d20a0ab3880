/*
 * Works like the full-size layout variant, stretching a LinearLayout to the display width, or to
 * the display height less 10 pixels. It reads the same fitWidth styleable attribute. The display
 * size is cached on first use and pushed into exact measure specs and the layout params in
 * onMeasure.
 */
package com.renvira.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syroria.android.stereomood.R;

public class MTDLinearLayoutMedium extends LinearLayout {	
	protected int w;
	protected int h;
	protected int mWidth = -1;
	protected int mHeight = -1;
	
	protected boolean fitWidth = false;
	protected Context ctxt;
	/**
	 * Lazily caches the display height, with -1 meaning not yet read.
	 */
	private int getSizeHeight() {
		if(mHeight==-1) mHeight = getWindowSize()[1];
		return mHeight;
	}
	private int getSizeWidth() {
		if(mWidth==-1) mWidth = getWindowSize()[0];
		return mWidth;
	}
	private int[] getWindowSize() {
		Display d = ((WindowManager)ctxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return new int[]{d.getWidth(),d.getHeight()};
	}
	private void init(AttributeSet attrs) {
		TypedArray attrArray = ctxt.obtainStyledAttributes(attrs, R.styleable.MTDLinearLayout);
			// Defaults to true when the attribute is missing, but stays false if the context-only
			// constructor is used.
			fitWidth = attrArray.getBoolean(R.styleable.MTDLinearLayout_fitWidth, true);
			attrArray.recycle();
	}
	
	public MTDLinearLayoutMedium(Context context) {
		super(context);
		ctxt = context;
	}

	public MTDLinearLayoutMedium(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		init(attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Edit mode keeps the parent's specs so the layout editor can render without a display
		// query.
		if(!isInEditMode()) {
			if(fitWidth) {
				w = getSizeWidth();
				h = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				w = MeasureSpec.getSize(widthMeasureSpec);
				// Example: a 1280-pixel-tall display gives h = 1270.
				h = getSizeHeight() - 10;
			}
			setMeasuredDimension(w,h);
			getLayoutParams().width = w;
			getLayoutParams().height = h;
			// EXACTLY specs force LinearLayout to lay out its children within w by h.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
