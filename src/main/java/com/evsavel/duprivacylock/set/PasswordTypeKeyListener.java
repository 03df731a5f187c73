/*
 * Key listener for the password-type dialog that consumes key code 84 and passes every other key
 * through.
 */
package com.evsavel.duprivacylock.set;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordTypeKeyListener implements DialogInterface.OnKeyListener {
    private final SettingPasswordLockType activity;

    PasswordTypeKeyListener(SettingPasswordLockType activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the event as handled; returning false leaves the dialog's default key
     * handling in place.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the search key while the dialog is shown
        return keyCode == 84;
    }
}
