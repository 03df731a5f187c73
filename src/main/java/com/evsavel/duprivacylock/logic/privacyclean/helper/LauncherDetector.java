/*
 * Decides whether a home-screen app is currently in the foreground. isLauncherForeground gathers
 * the packages that resolve the MAIN/HOME intent and compares them with the foreground package.
 * getForegroundPackage finds that package differently per SDK level: the top running task below
 * 21, a reflective process-state scan on 21, and usage stats from 22 up. The last non-empty result
 * is kept in a static field and reused when detection yields nothing.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LauncherDetector {

    /**
     * Shared across calls and starting empty, so an empty detection before any successful one
     * makes isLauncherForeground return false.
     */
    private static String lastForegroundPackage = "";


    /**
     * A package with several matching home activities is added once per activity, which is
     * harmless for the contains check.
     */
    private static List getLauncherPackages(Context context) {
        List pinfo = new ArrayList();
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = pm.queryIntentActivities(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo launcher : launchers) {
            pinfo.add(launcher.activityInfo.packageName);
        }
        return pinfo;
    }

    /**
     * Returns null or "" when nothing can be found; the caller treats both as empty through
     * TextUtils.isEmpty.
     */
    private static String getForegroundPackage(ActivityManager am, Context context) {
        if (am == null) {
            return null;
        }
        String foregroundActivity = null;
        // Asks for one running task and takes its top activity's package; any failure, such as an
        // empty task list, returns "".
        if (Build.VERSION.SDK_INT < 21) {
            try {
                return am.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        // Only SDK 21 itself falls through to the process scan below.
        if (Build.VERSION.SDK_INT >= 22) {
            return getForegroundPackageFromUsageStats(context);
        }
        Field processStateField;
        try {
            // processState is not part of the public API of RunningAppProcessInfo, so it is read
            // by reflection; if the field is absent, the result is null.
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e2) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        ActivityManager.RunningAppProcessInfo runningProcess = null;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes matching these importance and reason-code values are considered; the
            // first whose reflected state equals 2 is taken.
            if (process == null || process.importance != 100 || process.importanceReasonCode != 0) {
                continue;
            }
            try {
                if (processStateField.getInt(process) == 2) {
                    runningProcess = process;
                    break;
                }
            } catch (IllegalAccessException e3) {
            }
        }
        if (runningProcess == null) {
            return null;
        }
        foregroundActivity = runningProcess.processName;
        // A process name such as "com.example:remote" is cut at the first colon, giving
        // "com.example"; names without a colon are returned whole.
        if (!foregroundActivity.contains(":")) {
            return foregroundActivity;
        }
        String[] fields = foregroundActivity.split(":");
        if (fields.length > 0) {
            return fields[0];
        }
        return foregroundActivity;
    }

    /**
     * Looks at usage stats for the last 10000 ms and returns the package with the latest
     * lastTimeUsed; null when the query returns null or nothing qualifies.
     */
    @TargetApi(22)
    private static String getForegroundPackageFromUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        String foregroundActivity = null;
        long ts = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(0, ts - 10000, ts);
        if (queryUsageStats != null) {
            UsageStats recentStats = null;
            // Starting at 0 means an entry whose lastTimeUsed is 0 or less is never chosen.
            long maxTime = 0;
            for (UsageStats usageStats : queryUsageStats) {
                if (usageStats.getLastTimeUsed() > maxTime) {
                    maxTime = usageStats.getLastTimeUsed();
                    recentStats = usageStats;
                }
            }
            if (recentStats != null) {
                foregroundActivity = recentStats.getPackageName();
            }
        }
        return foregroundActivity;
    }

    public static boolean isLauncherForeground(Context context) {
        List launchers;
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        launchers = getLauncherPackages(context);

        // A fresh non-empty result is stored for later calls; an empty one is replaced by the
        // stored value.
        String foregroundPackage = getForegroundPackage(am, context);
        if (!TextUtils.isEmpty(foregroundPackage)) {
            lastForegroundPackage = foregroundPackage;
        } else if (!TextUtils.isEmpty(lastForegroundPackage)) {
            foregroundPackage = lastForegroundPackage;
        }
        // False when no launcher packages were found or there is still no package to compare;
        // otherwise the package name must match exactly.
        if (launchers == null || launchers.size() <= 0 || TextUtils.isEmpty(foregroundPackage)) {
            return false;
        }
        return launchers.contains(foregroundPackage);
    }
}
