package com.syroria.android.stereomood.controller;

import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.syroria.android.stereomood.R;

/*
 * ATTRIBUTI VISTE TABS PROFILO + SETTINGS
 */
final class TabHolder {
	/*
	 * reference all'istanza di Tags
	 */
	final Tags activity;
	/*
	 * switch visibilita container profilo + settings (si apre / chiude)
	 */
	boolean isVisible;
	/*
	 * ViewFlipper contenitore delle tabs
	 */
	ViewFlipper flipper;
	/*
	 * triangolino sopra la tab profilo
	 */
	ImageView profileTriangle;
	/*
	 * triangolino sopra la tab settings
	 */
	ImageView settingsTriangle;


	/**
	 * The container starts open. Both triangles are looked up in the activity's current layout,
	 * and a field holds null if its view is absent.
	 */
	TabHolder(Tags tags, ViewFlipper profileFlipper) {
		super();
		activity = tags;
		isVisible = true;
		flipper = profileFlipper;
		profileTriangle = (ImageView)tags.findViewById(R.id.btn_tab_profilo_triangle);
		settingsTriangle = (ImageView)tags.findViewById(R.id.btn_tab_settings_triangle);
	}
}
