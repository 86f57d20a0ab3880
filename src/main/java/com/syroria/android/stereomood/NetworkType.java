package com.syroria.android.stereomood;

/**
 * The kind of connection StereoApplication.getNetworkState reports.
 */
public enum NetworkType {
	WIFI, MOBILE, ROAMING, NONE
}
