/*
 * Background loop that polls the player about once a second until it reports hasDuration. Each
 * pass stores the formatted elapsed time in the tracker, updates the seek bar's max, progress and
 * buffer, and posts PlayStateSyncer to the UI thread. An interrupt or any exception while reading
 * the position ends the loop.
 */
package com.syroria.android.stereomood.controller;

final class ProgressUpdater implements Runnable {
	final PlaybackTracker tracker;

	ProgressUpdater(PlaybackTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		// hasDuration is read again before every pass, so setting it stops the loop after the
		// current pass.
		while (!tracker.player.hasDuration) {
			int current;
			try {
				Thread.sleep(1000);
				current = tracker.player.getCurrentPosition();
			} catch (InterruptedException ignorable) {
				return;
			} catch (Exception e) {
				return;
			}
			int dur = tracker.player.getDuration();
			tracker.elapsedTime = Player.formatTime(current);
			tracker.player.seekBar.setMax(dur);
			tracker.player.seekBar.setProgress(current);
			tracker.player.seekBar.setSecondaryProgress(tracker.player.getBufferPercentage());
			tracker.player.runOnUiThread(new PlayStateSyncer(this));
		}
	}
}
