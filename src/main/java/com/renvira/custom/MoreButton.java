/*
 * An ImageButton that stores the Context it was built with; its init step does nothing.
 */
package com.renvira.custom;

import android.content.Context;
import android.widget.ImageButton;

public class MoreButton extends ImageButton{
		
	
	Context context = null;
	
	public MoreButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {		
	}
			
	

}
