/*
 * Handler that reruns PasswordActivity.refreshState when a REFRESH_STATE_MSG arrives. It holds the
 * activity only through a weak reference, so pending delayed messages do not keep it from being
 * collected.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
        private WeakReference activityRef;
        public static final int REFRESH_STATE_MSG = 2;

        public RefreshHandler(PasswordActivity activity) {
                activityRef = new WeakReference(activity);

        }
        public void handleMessage(Message msg) {
                PasswordActivity activity = (PasswordActivity)activityRef.get();
                // Other message codes and an already collected activity are ignored.
                if (activity != null && msg.what == REFRESH_STATE_MSG) {
                        activity.refreshState();
                }
        }
}
