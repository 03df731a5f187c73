/*
 * Lock actions that LockIntentFactory maps to the activity to launch.
 */
package com.evsavel.duprivacylock.lock;

public enum LockAction {
	VERIFY,
	RESET,
	UNLOCKAPP,
	RESRT_PATTERN,
	RESET_PASSCODE
}
