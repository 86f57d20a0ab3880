package com.syroria.android.stereomood.controller;

import android.os.Binder;

/**
 * The binder MusicService hands to clients that bind to it.
 */
final class MusicBinder extends Binder {
	final MusicService service;

	MusicBinder(MusicService service) {
		this.service = service;
	}
}
