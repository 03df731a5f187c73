package com.daldato.applock.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigReader {

    static final String META_CORE_PKG = "com.daldato.applock.CORE_PKG";

    /**
     * @return the core-service package named by the app's meta-data, "" if none is configured.
     */
    public static String readPkg(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString(META_CORE_PKG, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.infoThrowable("ConfigReader", "own package not found", e);
        }
        return "";
    }
}
