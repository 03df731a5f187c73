package com.evsavel.duprivacylock.lock;

import android.os.Bundle;

/**
 * Pattern lock screen over a protected app: checks the stored password, and counts failures (with a
 * break-in photo) as it does.
 */
public class UnlockBaseActivity2 extends PasswordActivity {
	/** When false, back leaves to the home screen. */
	protected boolean backKeyDisabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStarted(true);
	}

	@Override
	public boolean checkPassword(String password) {
		return LockSettings.verifyPassword(password);
	}
}
