package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly; message 2 refreshes the lockout countdown while the activity exists.
 */
class UnlockTimerHandler extends Handler {
	private final WeakReference<LockNumberActivity> activityRef;

	UnlockTimerHandler(LockNumberActivity activity) {
		activityRef = new WeakReference<LockNumberActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LockNumberActivity activity = activityRef.get();
		if (activity != null && msg.what == 2) {
			activity.updateErrorTip();
		}
	}
}
