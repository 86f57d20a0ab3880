package com.syroria.android.stereomood.controller;

import android.widget.ViewFlipper;

/**
 * Shows one of the first pages of a ViewFlipper by its index.
 */
final class PageFlipper {
	final ViewFlipper flipper;
	final int pages;

	PageFlipper(ViewFlipper flipper, int pages) {
		this.flipper = flipper;
		this.pages = pages;
	}

	/** Indexes outside 0 to pages-1 are ignored. */
	final void showPage(int page) {
		if (page >= 0 && page < pages) {
			flipper.setDisplayedChild(page);
		}
	}
}
