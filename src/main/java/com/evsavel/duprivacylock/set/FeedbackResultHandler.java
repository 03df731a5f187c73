/*
 * Turns result messages into pretend toasts on the feedback activity: a what of 1 shows the
 * success string and a what of 0 shows the failure string.
 */
package com.evsavel.duprivacylock.set;

import android.os.Handler;
import android.os.Message;

import com.evsavel.duprivacylock.R;

class FeedbackResultHandler extends Handler {
    private final FeedbackActivity activity;

    FeedbackResultHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both outcomes use the same done drawable. Any other what value is ignored after the base
        // handler runs.
        if (msg.what == 1) {
            activity.showPretendToast(R.drawable.done, activity.getString(R.string.feedback_success));
        } else if (msg.what == 0) {
            activity.showPretendToast(R.drawable.done, activity.getString(R.string.feedback_failure));
        }
    }
}
