/*
 * A Runnable whose run does nothing; it only keeps a reference to its PostRequestListener.
 */
package com.syroria.android.stereomood.controller;

final class NoOpRunnable implements Runnable {
	final PostRequestListener owner;

	NoOpRunnable(PostRequestListener owner) {
		this.owner = owner;
	}
	
	public final void run() { }
}
