/*
 * Cancel button of the unlock warning: it closes the dialog, turns the master switch back on to
 * match locking that stays enabled, and records a statistics event.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class UnlockNoClickListener implements View.OnClickListener {
    final LockToggleListener owner;
    final AlertDialog dialog;

    UnlockNoClickListener(LockToggleListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.owner.activity.slideSwitch.setCheck(true);
        StatisticsAgent.getInstance().onEvent(100508);
    }
}
