/*
 * Shows a vertical panel that the user cannot drag; it moves only by code, between 0 (collapsed)
 * and itemHeight (expanded). One or two handle views named by attributes are found after inflation
 * and get this view as their click listener. onClick toggles or switches the panel, and keeps the
 * handles' ToggleButton checked states in step. It also reports each change to an optional
 * MTDScrollListener. The opened flag and lastHandleIdClicked together decide whether a click
 * closes or opens.
 */
package com.renvira.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.syroria.android.stereomood.R;

public class MTDScrollView extends ScrollView implements View.OnClickListener, View.OnTouchListener {
	
	protected static final int SWIPE_MIN_DISTANCE = 300;
	protected static final int SWIPE_THRESHOLD_VELOCITY = 300;
	protected static final int SWIPE_PAGE_ON_FACTOR = 10;
	
	protected int maxItem=2;
	protected int scrollTo=0;
	protected int activeItem=0;
	protected float prevScrollY=0;
	protected float prevScrollX=0;
	protected boolean start=true;
	protected float currentScrollX;
	protected float currentScrollY;
	/**
	 * Scroll offset of the expanded position; the itemHeight attribute overrides this default.
	 */
	protected int itemHeight=700;
	protected int itemWidth=300;
	protected int handleId,handleId2;
	protected View handle,handle2;
	protected GestureDetector gestureDetector;
	protected boolean flingDisable = true;
	protected boolean opened = false;
	protected Context context;
	/**
	 * Id of the handle that last opened or closed the panel; -1 before any click.
	 */
	public int lastHandleIdClicked = -1;
	protected int[] sizeDisplay = null;
	protected MTDScrollListener scrollListener;
	private int[] getSizeDisplay() {
		if(sizeDisplay == null) sizeDisplay = getWindowSize();
		return sizeDisplay;
	}
	private int[] getWindowSize() {
		Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return new int[]{d.getWidth(),d.getHeight()};
	}
	/**
	 * Consuming every touch without passing it to ScrollView stops finger drags and flings from
	 * scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {	
		return true;
	}
	
	private void init(AttributeSet attrs) {
		setOnTouchListener(this);
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.MTDScrollView);
		// -1 means the attribute is absent; handle is required, while handle2 is optional.
		handleId =attrArray.getResourceId(R.styleable.MTDScrollView_handle, -1);
		handleId2 =attrArray.getResourceId(R.styleable.MTDScrollView_handle2, -1);	
		itemHeight = attrArray.getInt(R.styleable.MTDScrollView_itemHeight, itemHeight);
		attrArray.recycle();
		
		if (handleId == -1) {
			throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
		}		
	}
	public MTDScrollView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * This constructor sets the sizes only; no handles are wired and no context is stored.
	 */
	public MTDScrollView(Context context, int maxItem, int itemWidth, int itemHeight) {
		super(context);
		this.maxItem = maxItem;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}

	public MTDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);			
	}

	public MTDScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		this.context = context;
		init(attrs);			
	
	}	
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
	
	/**
	 * Ids other than the two handles are ignored. For a handle, the panel scrolls open, the
	 * listener hears about it, the other handle is unchecked and this handle is checked if it is a
	 * ToggleButton.
	 */
	public void expandPanel(int handlerId) {
		
		if(handlerId == handleId || handlerId == handleId2) { 
			scrollTo(itemHeight);			
			if(scrollListener != null) scrollListener.scrollExpanded(handlerId);
			opened = true;
			lastHandleIdClicked = handlerId;
			
			switchOffOtherHandlers(lastHandleIdClicked);			
			if(handlerId == handleId) {
				if(handle instanceof ToggleButton)
					((ToggleButton)handle).setChecked(true);					
			} else if(handlerId == handleId2) {
				if(handle2 instanceof ToggleButton)
					((ToggleButton)handle2).setChecked(true);
				
			}			
		}
		
	}
	
	public boolean isOpened() {
		return opened;
	}
	/**
	 * With a single handle nothing happens. Otherwise any id other than handleId unchecks the
	 * first handle.
	 */
	private void switchOffOtherHandlers(int handlerId) {
		if(handleId2 != -1) {
			if(handlerId == handleId) { 
				if(handle2 instanceof ToggleButton)
					((ToggleButton)handle2).setChecked(false);					
			}
			else  { 
				if(handle instanceof ToggleButton)
					((ToggleButton)handle).setChecked(false);
					
			}
		}	
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		sizeDisplay = getSizeDisplay();
		if(opened && lastHandleIdClicked==id) {
			//close opened draggable
			scrollTo(0);			
			if(scrollListener != null) scrollListener.scrollCollapsed(id);
			opened = false;
		} else {
			//open a draggable
			scrollTo(itemHeight);
			if(scrollListener != null) scrollListener.scrollExpanded(id);
			opened = true;
		}
		switchOffOtherHandlers(id);	
		lastHandleIdClicked = id;
	}
	/**
	 * Never intercepting leaves touches to the children, so the handles still receive clicks.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	/**
	 * Handles can only be looked up once the children exist, which is why this happens here and
	 * not in init. A handle id missing from the children makes setOnClickListener throw.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		handle.setOnClickListener(this);
		if(handleId2 != -1) {
			handle2 = findViewById(handleId2);
			handle2.setOnClickListener(this);
		}
		scrollTo(0);		
	}
	
	/**
	 * opened only changes here for offsets 0 and 800, so for other heights expandPanel and onClick
	 * set it themselves.
	 */
	public void scrollTo(int y) {	
		smoothScrollTo(0, y);
		 if(y==0) opened = false; 
		 else if(y==800) opened = true;
	} 
	/**
	 * Callback given the id of the handle that collapsed or expanded the panel.
	 */
	public static interface MTDScrollListener { 
		public void scrollCollapsed(int panelId);
		public void scrollExpanded(int panelId);
	}
	public void setScrollListener(MTDScrollListener mtdScrollListener) {
		scrollListener = mtdScrollListener;
	}
}
