/*
 * Handles the confirm button of the password-type dialog by closing the dialog and then starting a
 * passcode reset for the type given at construction.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.view.View;

class PasswordTypeConfirmListener implements View.OnClickListener {
    private final SettingPasswordLockType activity;
    private final AlertDialog dialog;
    private final int passwordType;

    PasswordTypeConfirmListener(SettingPasswordLockType activity, AlertDialog dialog, int passwordType) {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordType = passwordType;
    }

    public void onClick(View v) {
        // The dialog is dismissed before the reset starts, so it is already closing when the reset
        // flow opens.
        dialog.dismiss();
        activity.startPasscodeReset(this.passwordType);
    }
}
