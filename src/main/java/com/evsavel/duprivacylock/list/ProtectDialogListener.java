package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.set.ConfirmCallback;
import com.evsavel.duprivacylock.util.AppLockChecker;

/**
 * After the usage-access dialog's OK, starts the checker; onStart finishes setup once access is
 * granted.
 */
class ProtectDialogListener implements ConfirmCallback {
    final LockRecommendActivity activity;

    ProtectDialogListener(LockRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        this.activity.lockChecker = new AppLockChecker(this.activity);
        this.activity.lockChecker.check();
    }
}
