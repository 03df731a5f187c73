/*
 * After the permission dialog opened by the master switch is confirmed, stores a new
 * AppLockChecker in the activity's pendingTask and starts it with check.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.set.ConfirmCallback;
import com.evsavel.duprivacylock.util.AppLockChecker;

class ToggleVerifiedCallback implements ConfirmCallback {
    final LockToggleListener owner;

    ToggleVerifiedCallback(LockToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmed() {
        this.owner.activity.pendingTask = new AppLockChecker(this.owner.activity);
        this.owner.activity.pendingTask.check();
    }
}
