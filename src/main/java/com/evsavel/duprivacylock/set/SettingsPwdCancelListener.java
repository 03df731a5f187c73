/*
 * Cancel button for a dialog on the password settings screen. It only dismisses the dialog and
 * calls nothing on the activity.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.view.View;

class SettingsPwdCancelListener implements View.OnClickListener {
    private final SettingsPwdActivity activity;
    private final AlertDialog dialog;

    SettingsPwdCancelListener(SettingsPwdActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
