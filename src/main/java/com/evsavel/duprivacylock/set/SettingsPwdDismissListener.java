/*
 * Runs checkAdvancedLock on the activity whenever the attached dialog is dismissed, whether by a
 * button, the back key or code.
 */
package com.evsavel.duprivacylock.set;

import android.content.DialogInterface;

class SettingsPwdDismissListener implements DialogInterface.OnDismissListener {
    private final SettingsPwdActivity activity;

    SettingsPwdDismissListener(SettingsPwdActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.checkAdvancedLock();
    }
}
