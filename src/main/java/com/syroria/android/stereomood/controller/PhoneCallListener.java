package com.syroria.android.stereomood.controller;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the music service while a call rings or is taken.
 */
final class PhoneCallListener extends PhoneStateListener {
	final MusicService service;

	PhoneCallListener(MusicService service) {
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
			service.pause();
		}
	}
}
