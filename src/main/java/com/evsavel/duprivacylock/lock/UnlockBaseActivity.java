package com.evsavel.duprivacylock.lock;

import android.os.Bundle;

/**
 * Number lock screen over a protected app: checks the stored password, and counts failures (with a
 * break-in photo) as it does.
 */
public class UnlockBaseActivity extends LockNumberActivity {
	/** When false, back leaves to the home screen. */
	protected boolean allowBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVerifyPending(true);
	}

	public boolean verifyPassword(String password) {
		return LockSettings.verifyPassword(password);
	}

	@Override
	public boolean isLockable(String password) {
		return verifyPassword(password);
	}
}
