/*
 * Chooses pretend type 2: it reports value 2 under the same StatisticsAgent key as option one,
 * logs its own event, stores the type, closes the dialog and then calls onDialogFinished, which
 * option one does not do.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class PretendSubOptionTwoListener implements View.OnClickListener {
    final PretendSubActivity activity;
    final Dialog dialog;

    PretendSubOptionTwoListener(PretendSubActivity pretendSubActivity, Dialog dialog2) {
        this.activity = pretendSubActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        StatisticsAgent.getInstance().reportValue(304504, 2);
        StatisticsAgent.getInstance().onEvent(104562);
        // setPretendType runs before onDialogFinished, so the activity already holds type 2 when
        // it is told the dialog is finished.
        this.activity.setPretendType(2);
        this.dialog.dismiss();
        this.activity.onDialogFinished();
    }
}
