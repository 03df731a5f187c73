/*
 * Action button for a dialog on the password settings screen. It dismisses the dialog first and
 * then calls toggleSwitchList on the activity.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.view.View;

class SettingsPwdActionListener implements View.OnClickListener {
    private final SettingsPwdActivity activity;
    private final AlertDialog dialog;

    SettingsPwdActionListener(SettingsPwdActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.toggleSwitchList();
    }
}
