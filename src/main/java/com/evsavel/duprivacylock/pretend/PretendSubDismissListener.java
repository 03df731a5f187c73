/*
 * Closes a PretendSubActivity dialog after recording a StatisticsAgent event; unlike the confirm
 * listener it does not call onDialogFinished, so the activity is not told the dialog ended.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Dialog;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;

class PretendSubDismissListener implements View.OnClickListener {
    final PretendSubActivity activity;
    final Dialog dialog;

    PretendSubDismissListener(PretendSubActivity pretendSubActivity, Dialog dialog2) {
        this.activity = pretendSubActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        StatisticsAgent.getInstance().onEvent(104518);
        this.dialog.dismiss();
    }
}
