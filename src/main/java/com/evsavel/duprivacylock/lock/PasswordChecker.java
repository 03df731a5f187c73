package com.evsavel.duprivacylock.lock;

/**
 * The verify screens' view of the app's own password and failed attempts, read from LockSettings.
 */
class PasswordChecker {

	boolean isPasswordSet() {
		return LockSettings.hasPassword();
	}

	boolean matches(String password) {
		return LockSettings.verifyPassword(password);
	}

	void reset() {
		LockSettings.clearFailedAttempts();
	}

	int getFailCount() {
		return LockSettings.getFailedAttempts();
	}

	/** True while a lockout countdown is running. */
	boolean isLockedOut() {
		return LockSettings.getLockoutRemainingTime() > 0;
	}
}
