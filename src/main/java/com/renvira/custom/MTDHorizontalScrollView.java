package com.renvira.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.syroria.android.stereomood.R;

/**
 * The horizontal twin of MTDScrollView, moved only by code: a click on a handle opens the panel
 * (scrolls to itemHeight), a second click on the same handle or closePanel closes it (scrolls to 0).
 */
public class MTDHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
	protected int itemHeight = 700;
	protected int handleId, handleId2;
	protected boolean opened = false;
	public int lastHandleIdClicked = -1;
	protected MTDScrollListener scrollListener;

	public MTDHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same attributes as MTDScrollView: the required handle, the optional second one, the open offset.
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MTDScrollView);
		handleId = attrArray.getResourceId(R.styleable.MTDScrollView_handle, -1);
		handleId2 = attrArray.getResourceId(R.styleable.MTDScrollView_handle2, -1);
		itemHeight = attrArray.getInt(R.styleable.MTDScrollView_itemHeight, itemHeight);
		attrArray.recycle();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(handleId).setOnClickListener(this);
		if(handleId2 != -1) findViewById(handleId2).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(opened && lastHandleIdClicked == v.getId()) {
			closePanel();
		} else {
			smoothScrollTo(itemHeight, 0);
			opened = true;
			if(scrollListener != null) scrollListener.scrollExpanded();
		}
		lastHandleIdClicked = v.getId();
	}
	public void closePanel() {
		smoothScrollTo(0, 0);
		opened = false;
		if(scrollListener != null) scrollListener.scrollCollapsed();
	}
	public static interface MTDScrollListener {
		public void scrollCollapsed();
		public void scrollExpanded();
	}
	public void setScrollListener(MTDScrollListener mtdScrollListener) {
		scrollListener = mtdScrollListener;
	}
}
