/*
 * When the permission dialog opened from the master switch closes, for any reason, asks the
 * activity to refresh its lock state.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;

class ToggleDismissListener implements DialogInterface.OnDismissListener {
    final LockToggleListener owner;

    ToggleDismissListener(LockToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.activity.refreshLockState();
    }
}
