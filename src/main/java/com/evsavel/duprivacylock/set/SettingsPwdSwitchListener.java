/*
 * Flips the new-app-lock switch on each click, then saves the new state to the reminder preference
 * and reports it to the statistics agent.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.view.SwitchView;

class SettingsPwdSwitchListener implements View.OnClickListener {
    private final SettingsPwdActivity activity;

    SettingsPwdSwitchListener(SettingsPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        SwitchView switchView = activity.newAppLockSwitch;
        // The switch is toggled before it is read, so the test below sees the new state. On stores
        // true and reports 1, off stores false and reports 0, both under the same fixed id.
        switchView.setChecked(!switchView.isChecked());
        if (switchView.isChecked()) {
            AppPreferences.setReminderEnabled(activity.getApplicationContext(), true);
            StatisticsAgent.getInstance().reportValue(304502, 1);
            return;
        }
        AppPreferences.setReminderEnabled(activity.getApplicationContext(), false);
        StatisticsAgent.getInstance().reportValue(304502, 0);
    }
}
