/*
 * Click handler for the dialog's confirm button. It dismisses the dialog, then calls
 * openAppPermissionSettings with the activity as its own context, which that method needs for
 * startActivityForResult.
 */
package com.evsavel.duprivacylock.systemLock;

import android.app.AlertDialog;
import android.view.View;

class YesClickListener implements View.OnClickListener {
    final SystemLockActivity activity;
    final AlertDialog dialog;

    YesClickListener(SystemLockActivity systemLockActivity,AlertDialog alertDialog) {
        activity = systemLockActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openAppPermissionSettings(activity);
    }
}
