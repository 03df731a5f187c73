package com.evsavel.duprivacylock.lock;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the passcode on the reset screen once four digits are typed, then clears the input for
 * the next step. A wrong one turns the digit boxes red and vibrates.
 */
class ResetPasscodeWatcher implements TextWatcher {
	final LockNumberResetActivity activity;

	ResetPasscodeWatcher(LockNumberResetActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() == 1) {
			activity.setErrorBackground(false);
		}
		if (s.length() < 4) {
			return;
		}
		boolean result = activity.checkPassword(s.toString());
		activity.setErrorBackground(!result);
		if (!result) {
			activity.vibrator.vibrate(300);
		}
		s.clear();
		activity.updateTitle();
	}
}
