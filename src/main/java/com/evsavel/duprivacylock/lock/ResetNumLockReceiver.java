package com.evsavel.duprivacylock.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "reset_num_lock" (SystemLockManager, when a second switch changes while this screen is up):
 * clears the digits typed so far.
 */
class ResetNumLockReceiver extends BroadcastReceiver {
	final LockNumberActivity activity;

	ResetNumLockReceiver(LockNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pwdText.setText("");
	}
}
