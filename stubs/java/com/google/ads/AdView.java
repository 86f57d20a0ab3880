package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view (ad service): an empty view that loads no ads.
 */
public class AdView extends View {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}
	public void loadAd(AdRequest request) {
	}
	public void destroy() {
	}
}
