package com.evsavel.duprivacylock.lock;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Checks the passcode once four digits are typed, then clears the input for the next try. A wrong
 * one shakes the digit boxes and vibrates; while a verify is pending it is also counted and may
 * take a break-in photo.
 */
class PasswordTextWatcher implements TextWatcher {
	final LockNumberActivity activity;

	PasswordTextWatcher(LockNumberActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() < 4) {
			return;
		}
		String input = s.toString();
		boolean result = activity.isLockable(input);
		if (activity.verifyPending) {
			if (result) {
				LockSettings.clearFailedAttempts();
			} else {
				LockSettings.recordFailedAttempt();
				String packageName = activity.getIntent().getStringExtra("packageName");
				activity.captureIntruderPhoto(TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName);
			}
		}
		if (!result) {
			activity.pwdOne.startAnimation(activity.shakeAnimation);
			activity.pwdTwo.startAnimation(activity.shakeAnimation);
			activity.pwdThree.startAnimation(activity.shakeAnimation);
			activity.pwdFour.startAnimation(activity.shakeAnimation);
			activity.vibrator.vibrate(300);
		}
		s.clear();
		activity.refreshLockScreen();
	}
}
