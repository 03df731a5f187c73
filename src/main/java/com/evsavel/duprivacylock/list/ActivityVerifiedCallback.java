/*
 * When the confirm dialog reports success, starts a new AppLockChecker for the activity, storing
 * it in pendingTask before calling check so the activity holds the running checker.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.set.ConfirmCallback;
import com.evsavel.duprivacylock.util.AppLockChecker;

class ActivityVerifiedCallback implements ConfirmCallback {
    final LockEncryActivity activity;

    ActivityVerifiedCallback(LockEncryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        this.activity.pendingTask = new AppLockChecker(this.activity);
        this.activity.pendingTask.check();
    }
}
