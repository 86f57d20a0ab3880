/*
 * Reacts to network changes only while the player has an origin type or the music service is
 * playing: it shows a dialog for the new connection kind and records that kind as the known
 * network state.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.NetworkState;
import com.syroria.android.stereomood.NetworkType;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.broadcast.NetworkChangeReceiver;

final class NetworkStateHandler extends NetworkChangeReceiver {
	final Player player;
	
	NetworkStateHandler(Player player) {
		this.player = player;
	}
	
	@Override
	public final void handleNetworkChange() {
		 MusicService musicService = MusicService.getInstance();
		 
		 if ((player.originType != null) || (musicService != null && musicService.isPlaying())) {
			 NetworkType currentNetworkState = ((StereoApplication) player.getApplication()).getNetworkState();
			
			 // Compares with the last recorded state, so a repeated broadcast of the same type
			 // shows no new dialog.
			 if(NetworkState.networkState != currentNetworkState){
				 player.dismissShownDialog();
				 
				 switch (currentNetworkState) {
				 case MOBILE:
					 player.showNetworkDialog(7001);
					 break;
				 case ROAMING:
					 player.showNetworkDialog(7002);
					 break;
				 case NONE:
					 player.showNetworkDialog(7000);
					 break;
				default:
					break;
				}
			 }
			 
			 // The state is stored only while the player is active, so a change seen while
			 // inactive is reported again on a later broadcast.
			 if(player.active) {
				 NetworkState.networkState = currentNetworkState;
			 }
		 }
	}
}
