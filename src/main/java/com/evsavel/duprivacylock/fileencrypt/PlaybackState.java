package com.evsavel.duprivacylock.fileencrypt;

/**
 * State of the video player; the ordinal is saved with the instance state.
 */
enum PlaybackState {
	STOPPED,
	PAUSED,
	PLAYING
}
