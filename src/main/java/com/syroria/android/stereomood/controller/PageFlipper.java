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

	final void showPage(int page) {
		flipper.setDisplayedChild(page);
	}
}
