/*
 * Click handler for the dialog's decline button. It only dismisses the dialog, so the
 * incoming-call switch stays off and its preference is not written.
 */
package com.evsavel.duprivacylock.systemLock;

import android.app.AlertDialog;
import android.view.View;

class NoClickListener implements View.OnClickListener {
    final SystemLockActivity activity;
    final AlertDialog dialog;

    NoClickListener(SystemLockActivity systemLockActivity,AlertDialog alertDialog) {
        activity = systemLockActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
