package com.renvira.custom;

import android.graphics.drawable.Drawable;

/**
 * One icon of a QuickAction.
 */
public class ActionItem {

	private Drawable icon;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}
}
