/*
 * Static network type and index; the index stays -1 until assigned.
 */
package com.syroria.android.stereomood;

public final class NetworkState {

	public static NetworkType networkState;
	public static int networkIndex = -1;
	
}
