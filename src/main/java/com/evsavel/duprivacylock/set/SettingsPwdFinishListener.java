/*
 * Click handler that closes the password settings activity by calling finish on it.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

class SettingsPwdFinishListener implements View.OnClickListener {
    private final SettingsPwdActivity activity;

    SettingsPwdFinishListener(SettingsPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
