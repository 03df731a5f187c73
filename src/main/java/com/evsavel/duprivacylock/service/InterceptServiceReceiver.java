/*
 * Reacts to broadcasts that drive the intercept service. A switch action with a tag reloads the
 * whitelist or starts or stops monitoring. Screen-off and screen-on manage relocking and the
 * service.checking flag that pauses the poll loop. On SDK levels above 15, any other action goes
 * to call handling. Relock mode decides when the AppLockController whitelist is cleared: at once
 * on screen-off in high mode, or on screen-on after the timeout in low mode.
 */
package com.evsavel.duprivacylock.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.obj.GeneralBroadcastReceiver;
import com.evsavel.duprivacylock.systemLock.IncomingCallLockReceiver;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.FloatWindowManager;

class InterceptServiceReceiver extends BroadcastReceiver {

    final ActvityInterceptService service;

    InterceptServiceReceiver(ActvityInterceptService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean foregroundLocked = false;
        String action = intent.getAction();
        Log.i(service.logTag, "收到广播，action:" + action);
        if (AppPreferences.getSwitchReceiverName(service.getApplicationContext()).equals(action)) {
            // A missing tag reads as -1, which reloads the whitelist from AppLockStore;
            // setAppLocked in LockAppRemoteStub sends this tag explicitly.
            int tag = intent.getIntExtra("tag", -1);
            switch (tag) {
                case -1:
                    service.whitelist = new AppLockStore(service).getLockedApps();
                    break;
                case 0:
                    // Monitoring stops only when isCloseShown is on and no system lock is enabled;
                    // tag 1 starts it in exactly the opposite case.
                    if (AppPreferences.isCloseShown(service.getApplicationContext())
                            && SystemLockPrefs.getInstance(service.getApplicationContext()).countEnabledLocks() == 0) {
                        service.stopMonitor();
                    }
                    break;
                case 1:
                    if (!AppPreferences.isCloseShown(service.getApplicationContext())
                            || SystemLockPrefs.getInstance(service.getApplicationContext()).countEnabledLocks() > 0) {
                        service.startMonitor();
                        break;
                    }
                    break;
                default:
                    break;
            }
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            Log.i(service.logTag, "关闭屏幕");
            LockBaseActivity.setNeedsPasswordCheck(true);
            // During a call nothing is cleared and foregroundLocked stays false, so monitoring is
            // stopped below.
            if (!GeneralBroadcastReceiver.isInCall()) {
                LockSettings.onScreenOff();
                if (LockSettings.getRelockMode().equals("high")) {
                    AppLockController.getInstance().clearWhitelist();
                    Log.i(service.logTag, "关闭屏幕，清空白名单");
                } else {
                    String currentName = ActvityInterceptService.tempName;
                    // True only when a package is known and it is either whitelisted or
                    // ownPackage; a null name gives false.
                    foregroundLocked = (currentName == null
                            || !service.isWhitelisted(currentName) && !currentName.equals(
                            service.ownPackage)) ? false : true;
                    Log.i(service.logTag, "关闭屏幕，当前app在被锁列表，或在展示解锁界面:" + foregroundLocked);
                }
            }
            LockSettings.setScreenOffLocked(foregroundLocked);
            // A locked foreground keeps the loop alive in checking mode, so while the screen is
            // off it only runs checkIdleTimeout; otherwise monitoring stops.
            if (foregroundLocked) {
                service.checking = true;
            } else {
                service.stopMonitor();
            }
            if (ActvityInterceptService.debugEnabled) {
                Notification notification = new Notification.Builder(service)
                        .setContentTitle(service.getString(R.string.service_notification_title))
                        .setContentText(service.getString(R.string.service_notification_info))
                        .setSmallIcon(R.drawable.icon).getNotification();
                // With debugEnabled, the service runs in the foreground with notification id 1
                // while the screen is off, and screen-on removes it.
                service.startForeground(1, notification);
            }
            return;
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            // The floating window is shown only if the phone flag is set and at least one app is
            // locked; the flag is then cleared, so this happens once.
            if (AppPreferences.isPhoneShow(AppLockerApplication.getInstance())) {
                LockManager lockManager = 
                        (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
                if (lockManager.getLockedCount() > 0) {
                    FloatWindowManager.getInstance().show();
                    AppPreferences.setPhoneShow(AppLockerApplication.getInstance(), false);
                    Analytics.getInstance(AppLockerApplication.getInstance()).reportShown();
                }
            }
            Log.i(service.logTag, "打开屏幕");
            LockBaseActivity.setNeedsPasswordCheck(true);
            service.checkIdleTimeout();
            service.checking = false;
            // An empty previous package makes the next poll count any foreground app as a fresh
            // switch.
            ActvityInterceptService.tempPackage = "";
            if (LockSettings.getRelockMode().equals("low")) {
                // Compares the milliseconds elapsed since screen-off with the lock timeout. For
                // example, off at 10000, on at 70000 and a timeout of 30000 gives 60000 > 30000,
                // so the whitelist is cleared.
                if (System.currentTimeMillis() - LockSettings.getScreenOffTime()
                        > LockSettings.getLockTimeout()) {
                    AppLockController.getInstance().clearWhitelist();
                    Log.i(service.logTag, "打开屏幕，超时，清空白名单");
                } else {
                    Log.i(service.logTag, "打开屏幕，未超时，不清空");
                }
            }
            if (ActvityInterceptService.debugEnabled) {
                service.stopForeground(true);
            }
            if (!AppPreferences.isCloseShown(context)
                    || SystemLockPrefs.getInstance(context).countEnabledLocks() > 0) {
                service.startMonitor();
            }
        } else if (android.os.Build.VERSION.SDK_INT > 15) {
            // NEW_OUTGOING_CALL skips the call-state update but, like every other action that
            // reaches here, still goes to handlePhoneState.
            if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                IncomingCallLockReceiver.handleCallStateChange(service
                        .getApplicationContext());
            }
            IncomingCallLockReceiver.handlePhoneState(service.getApplicationContext(),
                        intent);
        }
    }
}
