/*
 * Key listener for the overlay-permission dialog in SystemLockActivity. It consumes the search key
 * and returns false for every other key, so those keys get the dialog's normal handling.
 */
package com.evsavel.duprivacylock.systemLock;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final SystemLockActivity activity;

    DialogKeyListener(SystemLockActivity systemLockActivity) {
        activity = systemLockActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
