/*
 * Sets up the app process at start. In every process it initializes network endpoints and
 * analytics, a twelve-hour alive alarm, activity lifecycle tracking, and the stored enter time
 * with its tip alarm. In the main process only, it then sets reporting URLs, ad config, lock
 * settings, the lock engine and a daily alarm. Statistics config, the stat service and the logic
 * registry are set up in every process. The alarms are broadcasts to AlarmAliveReceiver or to the
 * ALARM_ALERT action, all with request code 0 and told apart by their intent actions.
 */
package com.evsavel.duprivacylock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.StatisticsAgent;
import com.daldato.applock.AppLock;
import com.daldato.b.c.c_2;
import com.daldato.b.c.g_2;
import com.daldato.dxservice.stat.t;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.db.DbSettings;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.obj.AlarmAliveReceiver;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.ApiEndpoints;

import java.util.Calendar;
import java.util.Random;

public class AppLockerApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    static AppLockerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before the statistics setup below, whose uploads go through ApiEndpoints.
        ApiEndpoints.initEndpoints();
        Analytics.getInstance(this).start();
        scheduleAliveAlarm();
        registerActivityLifecycleCallbacks(ActivityLifeMonitor.getInstance());
        // Must precede initStatService, which passes instance to t.a.
        AppLockerApplication.instance = this;
        // Runs in every process, before the process check, and also schedules the tip alarm.
        initInstallTime();
        String processName = getProcessName(getApplicationContext());
        // Process names containing ':' are secondary processes. The setup in this block runs only
        // in the main process; a null name (no matching process entry) counts as the main one.
        if (processName == null || !processName.contains(":")) {
            if (Debug.isDebuggerConnected()) {
            }
            configureReporting();
            setupAdConfig();
            LockSettings.init(getApplicationContext());
            AppLock.start(this);
            Log.i("AppLockerApplication", "onCreate");
            scheduleDailyAlarm();
        }

        // These run in every process, after the main-process block.
        initStatConfig();
        initStatService();
        // The registry must exist before JsonFileStore.setProvider takes it.
        LogicRegistry.init(this);
        JsonFileStore.setProvider(LogicRegistry.getInstance());
        ((LockManager) LogicRegistry.getInstance().resolve(LockManager.class)).isEnabled();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTerminate() {
        // Builds the same action and request code as scheduleDailyAlarm so the PendingIntent
        // matches and the repeating alarm is cancelled.
        cancelDailyAlarm();
        super.onTerminate();
    }

    private void setupAdConfig() {
        String json = "[{\"pid\":\"YOUR_AD_PID\",\"fbids\":[\"YOUR_FB_PLACEMENT_ID\"]}]";
        com.duapps.ad.base.a_2.a(this, json);
    }

    private void configureReporting() {
        BuildChannel.debugMode = false;
        BuildChannel.uuid = AppPreferences.getUuid(getApplicationContext());
        BuildChannel.clientId = AppPreferences.getClientId(getApplicationContext());
        if (!BuildChannel.debugMode) {
            // Region 1 selects the first set of report hosts; any other region value selects the
            // -jp hosts.
            if (DbSettings.getRegion(getApplicationContext()) == 1) {
                BuildChannel.uuReportUrl = "http://reports.example/cgi-bin-py/applocker_report.cgi?ty=uu&enc=2&bt=1";
                BuildChannel.installReportUrl = "http://reports.example/cgi-bin-py/applocker_report.cgi?ty=install&enc=2&bt=1";
                BuildChannel.removeReportUrl = "http://reports.example/cgi-bin-py/applocker_report.cgi?ty=rem&enc=2&bt=1";
                BuildChannel.activeReportUrl = "http://reports.example/cgi-bin-py/applocker_report.cgi?ty=act&enc=4&bt=1";
            } else {
                BuildChannel.uuReportUrl = "http://reports-jp.example/cgi-bin-py/applocker_report.cgi?ty=uu&enc=2&bt=1";
                BuildChannel.installReportUrl = "http://reports-jp.example/cgi-bin-py/applocker_report.cgi?ty=install&enc=2&bt=1";
                BuildChannel.removeReportUrl = "http://reports-jp.example/cgi-bin-py/applocker_report.cgi?ty=rem&enc=2&bt=1";
                BuildChannel.activeReportUrl = "http://reports-jp.example/cgi-bin-py/applocker_report.cgi?ty=act&enc=4&bt=1";
            }
        } else {
            BuildChannel.uuReportUrl = "http://203.0.113.10:8399/cgi-bin-py/applocker_report.cgi?ty=uu&enc=2&bt=1";
            BuildChannel.installReportUrl = "http://203.0.113.10:8399/cgi-bin-py/applocker_report.cgi?ty=install&enc=2&bt=1";
            BuildChannel.removeReportUrl = "http://203.0.113.10:8399/cgi-bin-py/applocker_report.cgi?ty=rem&enc=2&bt=1";
            BuildChannel.activeReportUrl = "http://203.0.113.10:8399/cgi-bin-py/applocker_report.cgi?ty=act&enc=4&bt=1";
            BuildChannel.messageSizeLimit = 1024 * 24;
            BuildChannel.cacheSizeLimit = 64000L;

        }
        // Initialized after the report URLs and ids above are assigned.
        StatisticsAgent.getInstance().init(getApplicationContext());
        AppPreferences.initInstallStatus(getApplicationContext());
    }

    private void scheduleDailyAlarm() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // The stored day-of-year limits registration to once per day; FLAG_CANCEL_CURRENT replaces
        // any earlier PendingIntent for the action.
        if (today != AppPreferences
                .getLastDasAlarmRegisterDate(getApplicationContext())) {
            AppPreferences.setLastDasAlarmRegisterDate(getApplicationContext(),
                    today);
            Intent intent = new Intent("com.evsavel.duprivacylock.ALARM_ALERT");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            int hour, minute;
            Random rand = new Random();
            // nextInt(23) yields 0 to 22 and nextInt(59) yields 0 to 58, so the alarm lands today
            // between 00:00 and 22:58; for example 14 and 5 give 14:05:00.000. A time already past
            // fires at once, then every INTERVAL_DAY.
            hour = rand.nextInt(23);
            minute = rand.nextInt(59);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long triggerTime = calendar.getTimeInMillis();

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    private void cancelDailyAlarm() {
        Intent intent = new Intent("com.evsavel.duprivacylock.ALARM_ALERT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Matches this process's pid against the running processes and returns null if none matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }

    public static AppLockerApplication getInstance() {
        return instance;
    }

    private void initStatConfig() {
        g_2 config = new g_2();
        config.f = "http://config.example/get";
        config.a = getApplicationContext();
        config.b = false;
        config.e = "privacy";
        c_2.a(config);
    }

    private void initStatService() {
        t stats = t.a(instance);
        stats.a();
        stats.a(true, "com.evsavel.*");
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent already exists, so the alarm is
     * scheduled only in that case.
     */
    private void scheduleAliveAlarm() {

        Intent intent = new Intent(getApplicationContext(),
                AlarmAliveReceiver.class);
        intent.setAction("alarm_receiver");
        PendingIntent appIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (appIntent == null) {
            PendingIntent triggerIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            try {
                // setExact is used from KitKat on, where set became inexact; both fire 3600000 *
                // 12L = 43,200,000 ms (12 hours) from now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 3600000 * 12L,
                            triggerIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 3600000 * 12L,
                            triggerIntent);
                }

            } catch (SecurityException e) {
            }
        }
    }

    private void scheduleTipAlarm() {
        int isGot = AppPreferences.getTipOnce(this);
        // Counts above 3 stop any further tip alarm.
        if(isGot > 3){
            return;
        }
        Intent intent = new Intent(getApplicationContext(),
                AlarmAliveReceiver.class);
        // The tip_receiver action makes this intent differ from the alive alarm's, so the two
        // PendingIntents with request code 0 do not replace each other.
        intent.setAction("tip_receiver");
        PendingIntent appIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        PendingIntent triggerIntent;
        // An existing PendingIntent is reused; a new one is made with FLAG_UPDATE_CURRENT only
        // when none exists.
        if (appIntent != null) {
            triggerIntent = appIntent;
        } else {
            triggerIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        long time = 0;
        // Times are anchored on the stored enter time, not now. A count of 0 fires one day after
        // it (86,400,000 ms), and a count of 1 to 3 fires three days after it; with enter time T
        // and count 2, the alarm is at T + 259,200,000 ms.
        if (isGot == 0) {
            time = AppPreferences.getEnterTime(this) + 24 * 3600000L;
        } else if (isGot <= 3) {
            time = AppPreferences.getEnterTime(this) + 3 * 24 * 3600000L;
        } else {
            return;
        }
        if (time == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, time,
                        triggerIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time,
                        triggerIntent);
            }

        } catch (SecurityException e) {
        }

    }

    private void initInstallTime() {
        int stamp = AppPreferences.getUpdateStamp(this);
        // A stamp of -1 also satisfies the next check, so both blocks run and set the same values;
        // any stamp of 2 or more keeps the stored enter time.
        if (stamp == -1) {
            AppPreferences.setUpdateStamp(this, 2);
            AppPreferences.setEnterTime(this, System.currentTimeMillis());
        }
        if (stamp < 2) {
            AppPreferences.setUpdateStamp(this, 2);
            AppPreferences.setEnterTime(this, System.currentTimeMillis());
        }
        // Scheduled after the enter time is written, since scheduleTipAlarm reads it.
        scheduleTipAlarm();
    }

}
