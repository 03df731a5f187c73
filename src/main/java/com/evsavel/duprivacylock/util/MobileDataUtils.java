package com.evsavel.duprivacylock.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileDataUtils {

    /**
     * True when the device has a mobile (telephony) radio, so mobile data can be locked.
     */
    public static boolean isMobileDataSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
