/*
 * Handles a click in the password-type dialog by closing it and selecting the pattern radio button
 * in place of the passcode one.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.view.View;

class PasswordTypeSelectListener implements View.OnClickListener {
    private final SettingPasswordLockType activity;
    private final AlertDialog dialog;

    PasswordTypeSelectListener(SettingPasswordLockType activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // Both radios are set explicitly, so only the pattern option is left checked whatever
        // their previous states were.
        this.activity.patternRadio.setChecked(true);
        this.activity.passcodeRadio.setChecked(false);
    }
}
