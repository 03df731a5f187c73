/*
 * Handles a click on one break-in alert attempt option. It unchecks every option, checks the
 * clicked one and saves its attempt count. It then clears the capture counter and last capture
 * time and rewrites the summary text. The array and index are fixed per listener, so each option
 * keeps its own value.
 */
package com.evsavel.duprivacylock.set;

import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.lock.LockSettings;

class BreakInAlertClickListener implements View.OnClickListener {
    final BreakInAlertSettingsActivity activity;
    final int[] attempts;
    final int index;

    BreakInAlertClickListener(BreakInAlertSettingsActivity activity, int[] attempts, int index) {
        this.activity = activity;
        this.attempts = attempts;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // While break-in alerts are off, the click is ignored and nothing is changed.
        if (LockSettings.isBreakInAlertEnabled()) {
            this.activity.clearTimeChecks();
            CheckedTextView checkedView = (CheckedTextView) view;
            if (checkedView != null) {
                checkedView.setText(this.activity.getTimeLabel(this.attempts[this.index]));
                checkedView.setChecked(true);
                LockSettings.setBreakInAlertAttempts(this.attempts[this.index]);
                // The capture counter and last capture time are cleared whenever a new attempt
                // count is saved.
                LockSettings.resetCaptureCounter();
                LockSettings.setLastCaptureTime(0L);
                this.activity.attemptsView.setText(Html.fromHtml(String.format(this.activity
                        .getString(R.string.break_in_alert_new_attempts),
                        LockSettings.getCaptureLimit())));
            }
        }
    }
}
