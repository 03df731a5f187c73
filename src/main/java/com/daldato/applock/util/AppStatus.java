package com.daldato.applock.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.daldato.applock.LockService;

public class AppStatus {

    /**
     * @return true if this app's core service has been switched off through the package manager.
     */
    public static boolean isDisabled(Context context) {
        int state = context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, LockService.class));
        return state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }
}
