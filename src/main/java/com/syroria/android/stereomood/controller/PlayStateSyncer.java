/*
 * Posted to the UI thread by ProgressUpdater on each pass. It makes the play/pause toggle match
 * the player: checked while playing, unchecked otherwise. setChecked is called only when the
 * toggle differs from the player.
 */
package com.syroria.android.stereomood.controller;

final class PlayStateSyncer implements Runnable {
	final ProgressUpdater progressUpdater;

	PlayStateSyncer(ProgressUpdater progressUpdater) {
		this.progressUpdater = progressUpdater;
	}

	@Override
	public final void run() {
		if (progressUpdater.tracker.player.isPlaying()) {
			if (!progressUpdater.tracker.player.playPauseButton.isChecked()) {
				progressUpdater.tracker.player.playPauseButton.setChecked(true);
			}
		} else {
			if (progressUpdater.tracker.player.playPauseButton.isChecked()) {
				progressUpdater.tracker.player.playPauseButton.setChecked(false);
			}
		}
	}
}
