package com.syroria.android.stereomood.controller;

/**
 * The states of MusicService's player: which of its calls are allowed depends on them.
 */
public enum PlayerState {
	Retrieving, Preparing, Playing, Paused, Stopped
}
