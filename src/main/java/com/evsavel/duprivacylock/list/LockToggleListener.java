/*
 * Reacts to the master lock switch by reading its current state rather than the isChecked
 * argument. Turning it on either runs applyLockAll or, when the permission is required and not
 * granted, shows the permission dialog whose callbacks start an AppLockChecker and refresh the
 * lock state. Turning it off shows a non-cancelable warning whose buttons decide whether locking
 * is really disabled.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;
import com.evsavel.duprivacylock.util.SecurityChecker;
import com.evsavel.duprivacylock.view.SwitchChangeListener;

class LockToggleListener implements SwitchChangeListener {
    final LockEncryActivity activity;

    LockToggleListener(LockEncryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        Intent i;
        if (this.activity.slideSwitch.isChecked()) {
            // The expression is true only when the permission is required and not granted.
            if (((SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(this.activity)) ? 1 : 0) != 0) {
                UseStatisticsConfirmDialog dialog = new UseStatisticsConfirmDialog(this.activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new ToggleVerifiedCallback(this));
                dialog.setOnDismissListener(new ToggleDismissListener(this));
                dialog.show();
            } else {
                activity.applyLockAll();
            }
        } else {
            // The intent for the switch receiver is built here and gets its tag from
            // UnlockYesClickListener only if the user confirms.
            i = new Intent(AppPreferences.getSwitchReceiverName(activity.getApplicationContext()));
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialogmsg)
                    .create();
            dialog.show();
            Window window = dialog.getWindow();
            // The custom layout is set after show(), replacing the content the dialog installs
            // when first shown.
            window.setContentView(R.layout.unlock_dangerous_notice);
            Button btnOK = (Button) window.findViewById(R.id.notice_lock_btn_yes);
            Button btnCancel = (Button) window.findViewById(R.id.notice_lock_btn_no);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new SearchKeyBlockListener(this));
            btnOK.setOnClickListener(new UnlockYesClickListener(this, dialog, i));
            btnCancel.setOnClickListener(new UnlockNoClickListener(this, dialog));
            StatisticsAgent.getInstance().onEvent(100507);
        }
    }
}
