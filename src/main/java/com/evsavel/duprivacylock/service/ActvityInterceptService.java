/*
 * Watches which app is in the foreground and holds the helpers for locking it. onStartCommand
 * reloads whitelist from AppLockStore.getLockedApps(), registers InterceptServiceReceiver for
 * screen, call and switch broadcasts on the first run, and starts or stops an InterceptServiceLoop
 * held in monitor, depending on the close-shown flag and the count of enabled system locks. The
 * loop and the receiver are both constructed with this service. The helpers cover each step:
 * getForegroundPackage finds the top package, isWhitelisted checks it against the list,
 * launchUnlock opens the unlock screen, postQuitToast shows the quit toast and checkIdleTimeout
 * ends the loop after a long screen-off. onDestroy unregisters the receiver and stops the loop.
 */
package com.evsavel.duprivacylock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.daldato.applock.AppLock;
import com.evsavel.advancedprotection.sdk.SelfProtectManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.SelfDefenceHelper;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.AppLockStore;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class ActvityInterceptService extends Service {
    /**
     * Read once, when the class loads, so a later change to LockSettings' debug flag does not
     * reach this field.
     */
    static final boolean debugEnabled = LockSettings.isDebug();
    static String tempName = "";
    static String tempPackage = "";
    /**
     * Static, so every instance of the service shares one value; setForegroundPackage writes it
     * while holding the class lock.
     */
    private static String foregroundPackage;
    /**
     * Holds the locked-app names from AppLockStore.getLockedApps(), replaced on every start
     * command; a match in isWhitelisted means the package is in this list.
     */
    String[] whitelist;
    /**
     * Stays null until the first onStartCommand that finds no running monitor, and that null is
     * what limits receiver registration to a single time.
     */
    ActivityManager activityManager;
    /**
     * Non-null exactly while a loop is running; startMonitor and stopMonitor test it so that no
     * second loop starts and a stop is never repeated on the same loop.
     */
    InterceptServiceLoop monitor;
    private final String packageName = getClass().getPackage().getName();
    /**
     * Created along with the service; this single instance is registered in onStartCommand and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new InterceptServiceReceiver(this);
    private String systemLockTag = "systemLockDebug";
    private Intent unlockIntent;
    /**
     * checkIdleTimeout resets this to false before it stops the loop.
     */
    boolean checking = false;
    String logTag = "appLockDebug";
    /**
     * Set from getPackageName() in onStartCommand, with an empty string if that returns null, so
     * code comparing against it never meets null.
     */
    String ownPackage = "";

    /**
     * Synchronizing on the class object takes the same lock a static synchronized method would.
     */
    static void setForegroundPackage(String item) {
        synchronized (ActvityInterceptService.class) {
            foregroundPackage = item;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new plain Binder with no methods, so binding only connects a client to
        // the running service and exposes no calls.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When self-defence is enabled, the last client unbinding resets it and switches the
        // SelfProtectManager binding on again; returning true makes the system call onRebind for
        // later binds.
        if (AppPreferences.isSelfDefenceEnabled(this)) {
            AppPreferences.resetSelfDefence(this);
            SelfProtectManager.toggleBinding(this, true);
        }
        return true;
    }

    /**
     * Linear scan using equals; a null argument or a null entry never matches. whitelist must
     * already be set by onStartCommand, or reading its length throws NullPointerException.
     * Example: whitelist {"a", "b"} with "b" returns true on the second comparison.
     */
    final boolean isWhitelisted(String str) {
        boolean z = false;
        if (str != null) {
            String[] strArr = this.whitelist;
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                String str2 = strArr[i];
                if (str2 != null && str.equals(str2)) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * A second call finds monitor null and does nothing, so this can be called from both
     * checkIdleTimeout and onDestroy.
     */
    public void stopMonitor() {
        if (this.monitor != null) {
            this.monitor.stop();
            this.monitor = null;
        }
    }

    /**
     * Starts a loop only when none exists, so repeated start commands never run two loops; the
     * self-defence binding is switched on first when that setting is enabled.
     */
    public void startMonitor() {
        if (this.monitor == null) {
            if (AppPreferences.isSelfDefenceEnabled(this)) {
                SelfProtectManager.toggleBinding(this, true);
            }
            this.monitor = new InterceptServiceLoop(this);
            this.monitor.start();
        }
    }

    /**
     * Builds the UNLOCKAPP intent, replaces any packageName extra with str and starts the
     * activity, then blocks the calling thread for 500 ms. A SecurityException from building or
     * starting the intent is swallowed, which also skips the sleep, so the caller sees no failure
     * either way.
     */
    final void launchUnlock(String str) {
        try {
            unlockIntent = LockIntentFactory.createIntent(LockAction.UNLOCKAPP, this);
            if (unlockIntent != null) {
                unlockIntent.setFlags(335609856);
                unlockIntent.removeExtra("packageName");
                unlockIntent.putExtra("packageName", str);
                startActivity(unlockIntent);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e2) {
        }
    }

    /**
     * Posts to the main looper because Toast needs a thread with a Looper; QuitToastRunnable then
     * decides on the main thread whether a toast is shown.
     */
    final void postQuitToast(String str) {
        new Handler(Looper.getMainLooper()).post(new QuitToastRunnable(this));
    }

    /**
     * Builds a custom toast: the text goes into the inflated locker_delay_toast view as well as
     * into the toast, and the icon comes from drawable id i. context is used only to inflate the
     * layout, while the toast itself uses the application context.
     */
    final void showToast(Context context, int i, String str) {
        Toast makeText = Toast.makeText(getApplicationContext(), str, 0);
        makeText.setGravity(48, 0, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.locker_delay_toast, null);
        ((TextView) inflate.findViewById(R.id.pretend_toast_text)).setText(str);
        ((ImageView) inflate.findViewById(R.id.pretend_toast_icon)).setImageDrawable(getResources().getDrawable(i));
        makeText.setView(inflate);
        makeText.show();
    }

    /**
     * Chooses the method by API level: below 21 it reads the package of the top task's activity,
     * 22 and above it queries usage stats, and exactly 21 scans running processes. It returns null
     * when activityManager is null or nothing matches, and an empty string when the pre-21 lookup
     * throws, for example on an empty task list.
     */
    public static String getForegroundPackage(ActivityManager activityManager, Context context) {
        String str = null;
        if (activityManager != null) {
            if (Build.VERSION.SDK_INT < 21) {
                try {
                    List runningTasks = activityManager.getRunningTasks(1);
                    str = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getPackageName();
                } catch (Exception e) {
                    e.printStackTrace();
                    str = "";
                }
            } else if (Build.VERSION.SDK_INT >= 22) {
                // activityManager is checked for null but not otherwise used on this path, which
                // relies only on usage stats.
                return getUsageForegroundPackage(context);
            } else {
                try {
                    // Hidden field; state 2 marks the process at the top of the screen
                    Field declaredField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    // A missing hidden field or an IllegalAccessException while reading it is
                    // swallowed, leaving str null, so the method returns null.
                    List runningAppProcesses = activityManager.getRunningAppProcesses();
                    if (runningAppProcesses != null) {
                        Iterator it = runningAppProcesses.iterator();
                        while (it.hasNext()) {
                            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it.next();
                            // Only processes that pass these importance and reason-code checks
                            // have the hidden state field read.
                            if (runningAppProcessInfo != null && runningAppProcessInfo.importance == 100 && runningAppProcessInfo.importanceReasonCode == 0) {
                                try {
                                    if (declaredField.getInt(runningAppProcessInfo) == 2) {
                                        str = runningAppProcessInfo.processName;
                                        // A process name such as "com.example.app:remote" is cut
                                        // at the colon to "com.example.app", so a secondary
                                        // process reports its app's package; a name without a
                                        // colon is returned unchanged.
                                        if (!str.contains(":")) {
                                            return str;
                                        }
                                        String[] split = str.split(":");
                                        return split.length > 0 ? split[0] : str;
                                    }
                                } catch (IllegalAccessException e2) {
                                }
                            }
                        }
                    }
                } catch (NoSuchFieldException e3) {
                }
            }
        }
        return str;
    }

    @TargetApi(22)
    private static String getUsageForegroundPackage(Context context) {
        String str = null;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long currentTimeMillis = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(0, currentTimeMillis - 10000, currentTimeMillis);
        if (queryUsageStats != null) {
            long lastUsed = 0;
            UsageStats latestStats = null;
            for (UsageStats usageStats : queryUsageStats) {
                if (usageStats.getLastTimeUsed() > lastUsed) {
                    lastUsed = usageStats.getLastTimeUsed();
                    latestStats = usageStats;
                }
            }
            if (latestStats != null) {
                str = latestStats.getPackageName();
            }
        }
        return str;
    }

    @Override
    public void onCreate() {
        // StatisticsAgent is initialized before SelfDefenceHelper and AppLock start, so both run
        // after it is ready.
        super.onCreate();
        StatisticsAgent.getInstance().init(getApplicationContext());
        Log.i("ActvityInterceptService", "onCreate:RemainUser");
        SelfDefenceHelper.startInterceptService(this);
        AppLock.start(getApplication());
    }

    /**
     * whitelist is reloaded on every start command. The receiver is registered on the first, the
     * monitor set up only while no monitor is running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is not returned; the method always returns 1.
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        this.whitelist = new AppLockStore(this).getLockedApps();
        if (this.monitor == null) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppPreferences.getSwitchReceiverName(getApplicationContext()));
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            if (Build.VERSION.SDK_INT > 15) {
                intentFilter.addAction("android.intent.action.PHONE_STATE");
                intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            }
            // Once only: a screen-off stops the loop, not the receiver.
            if (this.activityManager == null) {
                registerReceiver(this.screenReceiver, intentFilter);
            }
            this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ownPackage = getPackageName();
            if (ownPackage == null) {
                ownPackage = "";
            }
            // Inside this block monitor is null, so the stop branch only leaves the loop off. It
            // is taken when close-shown is set and zero system locks are enabled; otherwise a loop
            // starts.
            if (AppPreferences.isCloseShown(getApplicationContext()) && SystemLockPrefs.getInstance(getApplicationContext()).countEnabledLocks() == 0) {
                stopMonitor();
            } else {
                startMonitor();
            }
        }
        return 1;
    }

    /**
     * Measures the time since the last screen-off recorded in LockSettings, treating the lock
     * timeout as milliseconds. It returns early unless the gap exceeds both 180000 ms (three
     * minutes) and getLockTimeout(). Example: 200000 ms since screen-off with a 120000 ms timeout
     * passes both checks, while 150000 ms stops at the first. When both are passed, it may send
     * the user home and sleep 1 s, then clears checking and stops the loop.
     */
    public void checkIdleTimeout() {
        long currentTimeMillis = System.currentTimeMillis() - LockSettings.getScreenOffTime();
        if (currentTimeMillis <= 180000) {
            return;
        }
        if (currentTimeMillis <= LockSettings.getLockTimeout()) {
            return;
        }
        // Home is launched only when the close-shown flag is off and shouldReturnHome is true; the
        // loop is stopped in every case that gets past the two checks.
        if (!AppPreferences.isCloseShown(getApplicationContext()) && LockSettings.shouldReturnHome()) {
            Log.i(this.logTag, "距离上次关屏时间超过指定时间，直接回到桌面:yes");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(337707008);
            intent.addCategory(Intent.CATEGORY_HOME);
            getApplicationContext().startActivity(intent);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i(this.logTag, "停止判断");
        this.checking = false;
        stopMonitor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The catch covers a service destroyed before any start command registered the
            // receiver, where unregisterReceiver throws IllegalArgumentException.
            unregisterReceiver(this.screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopMonitor();
    }
}
