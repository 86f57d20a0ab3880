/*
 * Cycles an ImageButton through six volume images, starting on the third.
 */
package com.renvira.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.syroria.android.stereomood.R;

public class MTDVolumeButton extends ImageButton{
	
	/**
	 * Index into states; starts at 2, so volume2 shows after construction.
	 */
	private int index=2;
	private int[] states={ 
			R.drawable.volume0,
			R.drawable.volume1,
			R.drawable.volume2,
			R.drawable.volume3,
			R.drawable.volume4,
			R.drawable.volume5			
			};
	
	public MTDVolumeButton(Context context) {
		super(context);
		init();
	}

	public MTDVolumeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MTDVolumeButton(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {		
		setVolume(index);		
	}
	/**
	 * Example: from index 5, a click asks for 6, which wraps to 0 and shows volume0.
	 */
	public void clicked () {
		index++;
		setVolume(index);
	}
	
	public void setVolume(int volumeIndex) {
		// Values past the last image wrap to 0 before the array is read.
		if(volumeIndex>states.length-1) {
			volumeIndex=0;
		}
		setImageResource(states[volumeIndex]);
		index = volumeIndex;
	}

}
