/*
 * Animates a list of HorizontalScrollViews like a ticker, each sliding back and forth at its own
 * speed. A background thread sends a message every 80 ms to a Handler, whose handleMessage moves
 * each scroll one step. The thread is started by the first global-layout callback of the first
 * scroll, once the travel widths can be measured. stop interrupts the thread, and restart starts a
 * fresh one.
 */
package com.renvira.custom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class Nasdaq {

	private static final String TAG = "Nasdaq";
	/**
	 * Every element is treated as a HorizontalScrollView, and the list must hold at least one.
	 */
	final ArrayList scrolls;
	Activity context;
	int[] velocities;
	int[] widths;
	/**
	 * true moves right, false moves left.
	 */
	boolean[] sense;
	boolean firstTime = true;
	int displayWidth;
	
	boolean blockThread = false;
	public Nasdaq(Activity context, ArrayList scrolls) {
		this.context = context;
		this.scrolls = scrolls;		
		displayWidth = this.context.getWindowManager().getDefaultDisplay().getWidth();
		init();
	}
	MyThread thread;
	Handler handler;
	private static final int SPEED = 80;
	
	public void init(){		
		// A Handler made without a Looper attaches to the thread that builds this object, so
		// handleMessage runs there.
		handler = new MyHandler();
		thread = new MyThread(handler);	
		sense = new boolean[scrolls.size()];
		velocities = new int[scrolls.size()];
		
		for (int i = 0; i < sense.length; i++) {
			sense[i] = true;
			// Math.random() is in [0, 1), so the cast yields a speed of 1 or 2 pixels per tick.
			velocities[i] = (int) ((Math.random()*2)+1);
			((HorizontalScrollView) scrolls.get(i)).scrollTo((int) (Math.random()*40), 0);
		}
		ViewTreeObserver vto = ((ViewGroup)scrolls.get(0)).getViewTreeObserver();
		
    	ViewTreeObserver.OnGlobalLayoutListener layListener = new ViewTreeObserver.OnGlobalLayoutListener() {    	
			public void calculateWidths() {
				widths = new int[scrolls.size()];
				for (int i = 0; i < scrolls.size(); i++) {
					// Maximum scroll offset, which is content width minus screen width; for
					// example, 2000 - 720 = 1280.
					widths[i] = ((ViewGroup)(scrolls.get(i))).getChildAt(0).getMeasuredWidth() - displayWidth;
				}
			}
			@Override
			public void onGlobalLayout() {
				if (widths == null) {
					calculateWidths();
				}
				// Layout callbacks repeat, so firstTime ensures the thread is started only once
				// from here.
				if (firstTime) {
					thread.start();
					Log.i(TAG, "thr.start()");
				}
				firstTime = false;
			}
		};
    	vto.addOnGlobalLayoutListener(layListener);
	}

	public void moveSingleScroll(int count) {
	
		if(count<scrolls.size()) {
		final HorizontalScrollView scroll = (HorizontalScrollView) scrolls.get(count);
			if(scroll!= null && widths!=null && sense!=null && velocities!=null) {			
				// Turns back within 10 pixels of the end; with width 1280, a scrollX of 1275
				// reverses.
				if(scroll.getScrollX()>widths[count]-10) {
					sense[count] = false;
				}
				if(scroll.getScrollX()<=0) {
					sense[count] = true;
				}			
				if (sense[count]) {
					scroll.scrollTo((scroll.getScrollX()+velocities[count]),0);
				} else {
					scroll.scrollTo(scroll.getScrollX()-velocities[count],0);
				}
			}
		}
	}
	
	
	class MyThread extends Thread {
		private Handler handler;
		/**
		 * Ticks sent so far, carried in each message under "refresh".
		 */
		private int counter = 0;
		public MyThread(Handler handler) {
	    this.handler = handler;
		}
		
		private void notifyMessage(int counter){
	    Message message = handler.obtainMessage();
	    Bundle bundel = new Bundle();
	    bundel.putInt("refresh",counter);
	    message.setData(bundel);
	    handler.sendMessage(message);
	}
	
	public void run() {
		try {
			// Interrupting during sleep throws, which ends the loop through the empty catch.
			while (!isInterrupted()) {
				notifyMessage(counter);
				Thread.sleep(SPEED);
				counter++;
			}
		} catch (InterruptedException e) {
		}
	}
	}
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message message) {
			if(message.getData().containsKey("refresh")){					
				for(int i=0; i<scrolls.size(); i++) {
					moveSingleScroll(i);
				}				
			}
		}
	}

	/**
	 * A Thread cannot be started twice, so a new one is created with the same handler.
	 */
	public void restart() {
		thread = new MyThread(handler);
		thread.start();
	}
	
	public void stop() {
		thread.interrupt();
	}
	
}
