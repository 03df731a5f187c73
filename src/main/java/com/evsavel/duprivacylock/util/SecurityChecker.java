package com.evsavel.duprivacylock.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Usage-access permission (Android 5.0 and later), which the lock needs to see the foreground
 * app.
 */
public class SecurityChecker {

    /**
     * True where the system asks the user to grant usage access.
     */
    public static boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * True when usage access is granted to this app, or not required at all.
     */
    public static boolean isPermissionGranted(Context context) {
        if (!isPermissionRequired()) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
