/*
 * Receives the app's self-scheduled alarms and dispatches on the intent action. "alarm_receiver"
 * feeds PrivacyCleanNotifier, records usage analytics and re-arms itself 12 hours ahead, forming a
 * repeating chain. "tip_receiver" cancels the tip alarm once a password exists. Until then it
 * shows a reminder notification (id 20) while the shared tip counter is at most 3 and schedules
 * the next reminder from the stored enter time. "tip_cancle" removes notification 20.
 */
package com.evsavel.duprivacylock.obj;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.NotiActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PrivacyCleanNotifier;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class AlarmAliveReceiver extends BroadcastReceiver {

    /**
     * Action strings that onReceive dispatches on. The alarms scheduled below carry the same
     * strings, so each one fires back into this receiver.
     */
    private static final String ALARM_RECEIVER = "alarm_receiver";
    private static final String TIP_RECEIVER = "tip_receiver";
    private static final String TIP_CANCLE = "tip_cancle";

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();
        if (ALARM_RECEIVER.equals(act)) {
            // Runs the event-driven notification checks before the analytics flush and the
            // active-day record.
            PrivacyCleanNotifier.getInstance(context).recordEvent();
            Analytics.getInstance(AppLockerApplication.getInstance()).flush();
            Analytics.getInstance(context).recordActive(6);
            //数据统计
            if (LockSettings.getRelockMode().equals("low")) {
                Analytics.getInstance(context).recordEvent("mssk", "msssv", 1);
                Analytics.getInstance(context).recordEvent("mssk", String.valueOf(LockSettings.getLockTimeout() / 1000L) + "mssso", 1);
            } else {
                Analytics.getInstance(context).recordEvent("mssk", "mssscv", 1);
            }
            DebugLog.log("AppLockerApplication", "activie=6");

            if (LockSettings.hasPassword()) {
                Analytics.getInstance(context).recordEvent("extra_lock_key", "easss", 1);
                DebugLog.log("AppLockerApplication", "key=extra_lock_keyvalueeasss");
            }
            // 开启下一个12小时的闹钟
            Intent intentAlaram = new Intent(context, AlarmAliveReceiver.class);
            intentAlaram.setAction(ALARM_RECEIVER);
            // Request code 0 with the same component and action, plus FLAG_UPDATE_CURRENT, reuses
            // one PendingIntent. The new alarm therefore replaces any pending one instead of
            // adding a second.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intentAlaram,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // setExact is used from KitKat on because plain set may be delivered later there. The
            // trigger time is now plus 43,200,000 ms, which is 12 hours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                        + (12 * 60 * 60 * 1000L), pIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                        + (12 * 60 * 60 * 1000L), pIntent);
            }
        } else if (TIP_RECEIVER.equals(act)) {
            // Once a password is set, the tip alarm is cancelled and no further reminders are
            // shown or scheduled.
            if (LockSettings.hasPassword()) {
                Intent intent1 = new Intent(context, AlarmAliveReceiver.class);
                intent1.setAction(TIP_RECEIVER);
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (pIntent != null) {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(pIntent);
                }
            } else {

                // The tip counter is shared with PrivacyCleanNotifier, which also increments it.
                // Reminders stop once either source has pushed it past 3.
                if (AppPreferences.getTipOnce(context) <= 3) {
                    Resources resources = context.getResources();

                    showPushNotification(context, resources.getString(R.string.push_title), resources.getString(R.string.push_content));
                    Intent intent1 = new Intent(context, AlarmAliveReceiver.class);
                    intent1.setAction(TIP_RECEIVER);
                    // FLAG_NO_CREATE returns an existing matching PendingIntent or null. In the
                    // null case, one is built from the received intent instead.
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent1,
                            PendingIntent.FLAG_NO_CREATE);
                    if (pIntent == null) {
                        pIntent = PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // showPushNotification has just set the enter time to now and incremented the
                    // tip counter. Example: a counter of 2 becomes 3, so the next alarm is now
                    // plus 259,200,000 ms, or three days. A counter of 3 becomes 4, triggerAtTime
                    // stays 0, no alarm is set, and the reminder chain ends.
                    long triggerAtTime = 0;
                    if (AppPreferences.getTipOnce(context) == 0) {
                        triggerAtTime = AppPreferences.getEnterTime(context) + (24 * 60 * 60 * 1000L);
                    } else if (AppPreferences.getTipOnce(context) <= 3) {
                        triggerAtTime = AppPreferences.getEnterTime(context) + (24 * 60 * 60 * 1000L * 3);
                    }

                    // A SecurityException from the alarm call is swallowed. The reminder has
                    // already been shown at this point; only the next one goes unscheduled.
                    try {
                        if (triggerAtTime != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pIntent);
                            } else {
                                am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pIntent);
                            }

                        }
                    } catch (SecurityException e) {

                    }
                }
            }
        } else if (TIP_CANCLE.equals(act)) {
            // Id 20 is the id that showPushNotification posts under.
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                manager.cancel(20);
            } catch (RuntimeException e) {
            }
        }
    }


    /**
     * Posts reminder notification id 20, whose button and body open NotiActivity. Before posting,
     * it records analytics and advances the enter time and tip counter that the caller reads right
     * afterwards.
     */
    private static void showPushNotification(Context context, String title,
                                             String summary) {

        Analytics.getInstance(context).recordActive(5);
        DebugLog.log("AppLockerApplication", "activie=5");
        DebugLog.log("AppLockerApplication", "key=push_keyvaluepush_show");

        AppPreferences.setEnterTime(context, System.currentTimeMillis());
        AppPreferences.setTipOnce(context, AppPreferences.getTipOnce(context) + 1);
        Analytics.getInstance(context).recordEvent("push_key", "push_show", 1);
        DebugLog.log("AlarmAliveReceiver", "key=push_keyvaluepush_show");
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews notiView = new RemoteViews("com.evsavel.duprivacylock",
                R.layout.push_noti);

        Intent resultIntent = new Intent(context, NotiActivity.class);
        // Request code 20 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
        // NotiActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 20,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notiView.setOnClickPendingIntent(R.id.bt_optimize, contentIntent);
        Notification noti = new Notification();
        noti.contentView = notiView;
        noti.contentIntent = contentIntent;
        noti.icon = R.drawable.icon;
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        notiView.setTextViewText(R.id.landing_page_notification_title, title);
        notiView.setTextViewText(R.id.landing_page_notification_content,
                summary);
        notiView.setImageViewResource(R.id.landing_page_notification_icon,
                R.drawable.noit_icon);
        try {
            // Cancelling before notifying re-posts the reminder. Failures from the manager are
            // ignored.
            notificationManager.cancel(20);
            notificationManager.notify(20, noti);
        } catch (RuntimeException e) {
        }
    }

}
