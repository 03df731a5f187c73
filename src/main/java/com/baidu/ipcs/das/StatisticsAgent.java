package com.baidu.ipcs.das;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.ipcs.das.common.ActionIdCheckKt;
import com.baidu.ipcs.das.core.ActionLog;
import com.baidu.ipcs.das.core.InfoUploader;

import java.util.Locale;

/**
 * Statistics facade: records actions into the das ActionLog and drives its uploads. Calls made
 * before init(Context) record nothing.
 */
public class StatisticsAgent {

    private static StatisticsAgent sInstance;
    private Context context;
    private volatile ActionLog log;

    public static synchronized StatisticsAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsAgent();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (log != null) return;
        this.context = context.getApplicationContext();
        BuildChannel.packet = context.getPackageName();
        try {
            BuildChannel.version = context.getPackageManager().getPackageInfo(BuildChannel.packet, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        BuildChannel.country = Locale.getDefault().getCountry();
        log = new ActionLog(this.context);
        log.onStart();
        log.onScheduleCheck();
    }

    public void startSession() {
        if (log != null) log.onRecordSession();
    }

    public void onEvent(int actionId) {
        ActionIdCheckKt.checkIncId(actionId);
        if (log != null) log.logEvent(actionId);
    }

    public void onEventValue(int actionId, String value) {
        ActionIdCheckKt.checkRepeatId(actionId);
        if (log != null) log.logString(actionId, value);
    }

    public void reportValue(int actionId, int value) {
        ActionIdCheckKt.checkStateId(actionId);
        if (log != null) log.logNumber(actionId, value);
    }

    public void reportState(int actionId, boolean state) {
        ActionIdCheckKt.checkStateId(actionId);
        if (log != null) log.logFlag(actionId, state);
    }

    /**
     * Install state, uuid or referrer changed: sends the device-info (activation) report.
     */
    public void refresh() {
        if (context != null) new InfoUploader(context).upload(BuildChannel.uuid);
    }

    /**
     * Alarm tick: resends a pending batch, or starts a new one when the log is due, else re-arms
     * the alarm. A pending batch is never overwritten by the next one.
     */
    public void checkUploadFile(Context context) {
        init(context);
        if (log.hasUploadFile()) {
            log.retryUpload(BuildChannel.uuid);
        } else if (log.shouldUpload()) {
            log.finishUpload(BuildChannel.uuid);
        } else {
            log.onScheduleCheck();
        }
    }

    public void onNetworkChanged(Context context) {
        init(context);
        if (log.hasUploadFile()) log.retryUpload(BuildChannel.uuid);
    }
}
