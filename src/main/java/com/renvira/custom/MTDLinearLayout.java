/*
 * Stretches a LinearLayout to the full display width or to near the full display height, depending
 * on one flag. The display size is read once through the WindowManager and cached in mWidth and
 * mHeight. onMeasure swaps the chosen size into exact measure specs and into the layout params
 * before LinearLayout measures the children.
 */
package com.renvira.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syroria.android.stereomood.R;

public class MTDLinearLayout extends LinearLayout {	
	protected int w;
	protected int h;
	protected int mWidth = -1;
	protected int mHeight = -1;
	
	protected boolean fitWidth = false;
	protected Context ctxt;
	
	/**
	 * The value -1 marks "not read yet", so the display is queried only on the first call.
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
			// With attributes the flag defaults to true; the context-only constructor leaves it
			// false.
			fitWidth = attrArray.getBoolean(R.styleable.MTDLinearLayout_fitWidth, true);
			attrArray.recycle();
	}
	
	public MTDLinearLayout(Context context) {
		super(context);
		ctxt = context;
	}

	public MTDLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		init(attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In the layout editor the stretching is skipped, and the incoming specs are used
		// unchanged.
		if(!isInEditMode()) {
			if(fitWidth) {
				w = getSizeWidth();
				h = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				w = MeasureSpec.getSize(widthMeasureSpec);
				// Example: on a 720x1280 display with fitWidth false, the result is the parent's
				// width by 1250.
				h = getSizeHeight() - 30;
			}
			setMeasuredDimension(w,h);
			getLayoutParams().width = w;
			getLayoutParams().height = h;
			// Rebuilding the specs as EXACTLY makes super.onMeasure lay the children out in w by
			// h, not in the parent's offer.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
