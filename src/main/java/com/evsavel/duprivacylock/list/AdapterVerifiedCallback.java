/*
 * Confirm callback for the per-row permission dialog opened by LockSwitchClickListener: it reaches
 * the activity through that listener's adapter, stores a fresh AppLockChecker in pendingTask and
 * runs check.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.set.ConfirmCallback;
import com.evsavel.duprivacylock.util.AppLockChecker;

class AdapterVerifiedCallback implements ConfirmCallback {
    final LockSwitchClickListener owner;

    AdapterVerifiedCallback(LockSwitchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmed() {
        this.owner.adapter.activity.pendingTask = new AppLockChecker(this.owner.adapter.activity);
        this.owner.adapter.activity.pendingTask.check();
    }
}
