/*
 * Handler that holds ResetPatternActivity through a weak reference, so queued messages do not keep
 * the activity alive. A message whose what is 2 calls refreshTitle when the activity still exists;
 * all other messages are ignored.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakLockHandler extends Handler {
    private WeakReference activityRef;

    public WeakLockHandler(ResetPatternActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        ResetPatternActivity resetActivity = (ResetPatternActivity) activityRef.get();
        if (resetActivity != null && message.what == 2) {
            resetActivity.refreshTitle();
        }
    }
}
