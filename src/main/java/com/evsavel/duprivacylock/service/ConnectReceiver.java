/*
 * Starts ActvityInterceptService when its broadcast arrives, unless the close-shown flag is set
 * and no system lock is enabled. Any exception from the checks or from startService is caught and
 * only logged through DebugLog, so onReceive never throws.
 */
package com.evsavel.duprivacylock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.DebugLog;

public class ConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Same test that onStartCommand uses to keep the loop off; <= 0 also treats a negative
            // count as no locks.
            if (AppPreferences.isCloseShown(context) && (SystemLockPrefs.getInstance(context).countEnabledLocks() <= 0)) {
                return;
            }
            context.startService(new Intent(context, ActvityInterceptService.class));
        } catch (Exception e) {
            DebugLog.error("ConnectReceiver", "ConnectReceiver is exception");
        }
    }
}
