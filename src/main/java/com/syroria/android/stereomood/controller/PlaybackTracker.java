/*
 * Holds the player along with state its helpers share: the formatted elapsed time, starting at
 * "00:00", and a flag array.
 */
package com.syroria.android.stereomood.controller;

public final class PlaybackTracker {
	public String elapsedTime = "00:00";
	boolean[] selectedFlags = new boolean[0];
	Player player;

	public PlaybackTracker(Player player) {
		this.player = player;
	}

}
