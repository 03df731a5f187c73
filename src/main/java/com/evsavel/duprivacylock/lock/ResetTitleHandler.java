package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the reset screen weakly; message 2 refreshes its title and countdown while it exists.
 */
class ResetTitleHandler extends Handler {
	private final WeakReference<LockNumberResetActivity> activityRef;

	ResetTitleHandler(LockNumberResetActivity activity) {
		activityRef = new WeakReference<LockNumberResetActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LockNumberResetActivity activity = activityRef.get();
		if (activity != null && msg.what == 2) {
			activity.updateTitle();
		}
	}
}
