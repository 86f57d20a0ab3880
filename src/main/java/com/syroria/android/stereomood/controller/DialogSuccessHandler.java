/*
 * When a finished dialog's result holds a "post_id", asks the player's facebook object to request
 * that post, with a PostRequestListener bound to the same player; otherwise it does nothing.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;

/** *
 * DialogSuccessHandler
 * Description: handles a successful post dialog result.
 * 
 */
public final class DialogSuccessHandler extends unnamed.DialogResultListener {
	final Player player;
	
	public DialogSuccessHandler(Player player) {
		this.player = player;
	}
		
	@Override
	public final void onComplete(Bundle values) {
		final String postId = values.getString("post_id");
		if (postId != null) {
			player.facebook.request(postId,
					new PostRequestListener(player));
		}
	}

}
