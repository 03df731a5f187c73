/*
 * Calls LockEncryActivity.refreshLockState whenever the dialog it is attached to is dismissed,
 * whether by a button, a callback or cancellation.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;

class ActivityDismissListener2 implements DialogInterface.OnDismissListener {
    final LockEncryActivity activity;

    ActivityDismissListener2(LockEncryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.refreshLockState();
    }
}
