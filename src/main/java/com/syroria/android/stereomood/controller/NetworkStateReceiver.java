/*
 * Reacts to connectivity changes only while MusicService exists and is playing. When the current
 * network type differs from the recorded NetworkState.networkState, the pending dialog is
 * dismissed. It is replaced by dialog 7000 for NONE, 7001 for MOBILE or 7002 for ROAMING, while
 * other types leave no dialog.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.NetworkState;
import com.syroria.android.stereomood.NetworkType;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.broadcast.NetworkChangeReceiver;

final class NetworkStateReceiver extends NetworkChangeReceiver
{
	final Tags tags;

	NetworkStateReceiver(final Tags tags)
	{
		super();
		this.tags = tags;
	}

	@Override
	public final void handleNetworkChange()
	{
		final MusicService service = MusicService.getInstance();
		if(service != null && service.isPlaying())
		{
			final StereoApplication app = (StereoApplication)tags.getApplication();
			final NetworkType state = app.getNetworkState();
			if(NetworkState.networkState != state)
			{
				tags.dismissPendingDialog();

				switch(state)
				{
				case NONE:
					tags.showPendingDialog(7000);
					break;
				case MOBILE:
					tags.showPendingDialog(7001);
					break;
				case ROAMING:
					tags.showPendingDialog(7002);
					break;
				default:
					break;
				}
			}
			// The new type is recorded only while the Tags screen is visible. A change seen in the
			// background therefore still differs from the record on the next broadcast and raises
			// the dialog again.
			if(tags.visible)
			{
				NetworkState.networkState = state;
			}
		}
	}
}
