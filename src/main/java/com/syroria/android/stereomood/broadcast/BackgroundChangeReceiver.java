/*
 * Passes only broadcasts with the background-change action on, handing their parcelable
 * "background" extra to a hook that does nothing unless a subclass overrides it.
 */
package com.syroria.android.stereomood.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syroria.android.stereomood.api.Background;

public class BackgroundChangeReceiver extends BroadcastReceiver {

	@Override public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.syroria.android.stereomood.broadcast.BACKGROUND_CHANGE")){
			handleBackgroundChange((Background) intent.getParcelableExtra("background"));
		}
	}

	public void handleBackgroundChange(Background background){}
}
