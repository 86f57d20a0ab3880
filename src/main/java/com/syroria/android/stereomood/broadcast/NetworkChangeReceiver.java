/*
 * Forwards every received broadcast, whatever its action, to an empty hook that a subclass can
 * override.
 */
package com.syroria.android.stereomood.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		this.handleNetworkChange();
	}

	public void handleNetworkChange(){}
}
