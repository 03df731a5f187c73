/*
 * Chooses pretend type 1 from a PretendSubActivity dialog: it reports value 1 and an event to
 * StatisticsAgent, stores the type on the activity and closes the dialog, without calling
 * onDialogFinished.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class PretendSubOptionOneListener implements View.OnClickListener {
    final PretendSubActivity activity;
    final Dialog dialog;

    PretendSubOptionOneListener(PretendSubActivity pretendSubActivity, Dialog dialog2) {
        this.activity = pretendSubActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        StatisticsAgent.getInstance().reportValue(304504, 1);
        StatisticsAgent.getInstance().onEvent(104517);
        this.activity.setPretendType(1);
        this.dialog.dismiss();
    }
}
