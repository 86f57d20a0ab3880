package com.syroria.android.stereomood.controller;

import android.widget.ViewFlipper;

/**
 * Shows one of the first pages of a ViewFlipper by its index.
 */
final class PageFlipper {
	final ViewFlipper flipper;

	/**
	 * The page count is unused.
	 */
	PageFlipper(ViewFlipper flipper, int pages) {
		this.flipper = flipper;
	}

	final void showPage(int page) {
		flipper.setDisplayedChild(page);
	}
}
