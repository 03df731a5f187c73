/*
 * On each click, flips the new-app lock switch held by ApplockSettingsActivity, then saves the
 * reminder flag and reports it to statistics as 1 or 0 under the same key.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.view.SwitchView;

class ApplockSwitchListener implements View.OnClickListener 
{
   final ApplockSettingsActivity activity;

   ApplockSwitchListener(ApplockSettingsActivity activity)
   {
       this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
       SwitchView newAppLockSwitch = activity.newAppLockSwitch;

       // The switch is flipped first, so the isChecked test below reads the new state rather than
       // the state before the click.
       newAppLockSwitch.setChecked(!newAppLockSwitch.isChecked());
       if (newAppLockSwitch.isChecked())
       {
           AppPreferences.setReminderEnabled(activity.getApplicationContext(), true);
           StatisticsAgent.getInstance().reportValue(304502, 1);
       }
       else
       {
           AppPreferences.setReminderEnabled(activity.getApplicationContext(), false);
           StatisticsAgent.getInstance().reportValue(304502, 0);
       }
   }
}
