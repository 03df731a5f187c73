/*
 * Key listener for dialogs on the password settings screen that consumes key code 84 and passes
 * every other key through.
 */
package com.evsavel.duprivacylock.set;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsPwdKeyListener implements DialogInterface.OnKeyListener {
    private final SettingsPwdActivity activity;

    SettingsPwdKeyListener(SettingsPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the event as handled; returning false leaves default key handling in
     * place.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the search key while the dialog is shown
        return keyCode == 84;
    }
}
