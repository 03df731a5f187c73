/*
 * Handles the yes and no buttons of PasswordForgetActivity's notice dialog, and both dismiss it.
 * Yes calls loadOAuthPage, and no cancels and finishes the activity. Each logs a statistics event
 * whose id depends on the activity's keepOpen flag.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

class NoticeClickListener implements View.OnClickListener {
    final PasswordForgetActivity activity;

    NoticeClickListener(PasswordForgetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.notice_lock_btn_yes) {
            activity.dialog.dismiss();
            activity.loadOAuthPage();
            int traceId = activity.keepOpen ? 100530
                    : 100534;
            StatisticsAgent.getInstance().onEvent(traceId);
        } else if (v.getId() == R.id.notice_lock_btn_no) {
            activity.dialog.dismiss();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            int traceId = activity.keepOpen ? 100531
                    : 100535;
            StatisticsAgent.getInstance().onEvent(traceId);
        }

    }

}
