package com.google.ads;

/**
 * Stand-in for the AdMob SDK's banner sizes (ad service); a is the standard banner.
 */
public class AdSize {
	public static final AdSize a = new AdSize();
}
