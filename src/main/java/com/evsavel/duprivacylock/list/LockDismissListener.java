/*
 * When a dialog it is set on is dismissed, for any reason, asks the owning adapter's activity to
 * refresh its lock state.
 */
package com.evsavel.duprivacylock.list;

import android.content.DialogInterface;

class LockDismissListener implements DialogInterface.OnDismissListener {
    final LockSwitchClickListener owner;

    LockDismissListener(LockSwitchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.adapter.activity.refreshLockState();
    }
}
