/*
 * Arms one one-shot wake-up alarm that broadcasts the package-scoped CHECK_UPLOAD_ACTION_FILE
 * action after a delay; DasReceiver handles that broadcast.
 */
package com.baidu.ipcs.das.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.common.Logger;

public class AlarmScheduler {

    public static void scheduleAlarm(Context context, long interval) {

        try {
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            String action = context.getPackageName() + "." + "CHECK_UPLOAD_ACTION_FILE";
            // The fixed request code and FLAG_UPDATE_CURRENT reuse one PendingIntent, so each set
            // replaces any pending alarm instead of adding another.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 13816388, new Intent(action),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pIntent);
        } catch (Exception e) {
            // On failure the shared default interval grows by 30 minutes, so each repeated failure
            // lengthens later default alarms.
            BuildChannel.alarmInterval += 30 * 60 * 1000;
            Logger.error("Das_AlarmCtrl", "error:" + e.getMessage());
        }
    }

    public static void scheduleDefaultAlarm(Context context) {
        scheduleAlarm(context, BuildChannel.alarmInterval);
    }
}
