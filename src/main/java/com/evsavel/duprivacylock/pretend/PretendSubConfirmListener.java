/*
 * Handles the confirm button of a PretendSubActivity dialog: it records a StatisticsAgent event,
 * closes the dialog and then tells the activity the dialog is finished.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class PretendSubConfirmListener implements View.OnClickListener {
    final PretendSubActivity activity;
    final Dialog dialog;

    PretendSubConfirmListener(PretendSubActivity pretendSubActivity, Dialog dialog2) {
        this.activity = pretendSubActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        StatisticsAgent.getInstance().onEvent(104563);
        // Dismissing first means onDialogFinished runs with the dialog already closed.
        this.dialog.dismiss();
        this.activity.onDialogFinished();
    }
}
