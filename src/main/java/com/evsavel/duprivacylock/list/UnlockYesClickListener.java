/*
 * Confirm button of the unlock warning, which turns locking off for the whole list: it sets the
 * close flag, clears lockEnabled, shows enableView, moves lockedCount into savedCount, redraws the
 * list and broadcasts tag 0 to the switch receiver.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;

class UnlockYesClickListener implements View.OnClickListener {
    final LockToggleListener owner;
    final AlertDialog dialog;
    final Intent intent;

    UnlockYesClickListener(LockToggleListener owner, AlertDialog dialog, Intent intent) {
        this.owner = owner;
        this.dialog = dialog;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AppPreferences.setCloseShown(this.owner.activity.getApplicationContext(), true);
        // The tag must be set before sendBroadcast below; the intent comes from LockToggleListener
        // without one.
        this.intent.putExtra("tag", 0);
        // With lockEnabled false, the row click handlers and the adapter's switch updates stop
        // acting.
        LockEncryActivity.lockEnabled = false;
        this.owner.activity.enableView.setVisibility(View.VISIBLE);
        LockEncryActivity.savedCount = LockEncryActivity.lockedCount;
        LockEncryActivity.lockedCount = 0;
        StatisticsAgent.getInstance().reportState(300502, this.owner.activity.slideSwitch.isChecked());
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.sendBroadcast(this.intent);
        StatisticsAgent.getInstance().onEvent(100509);
    }
}
