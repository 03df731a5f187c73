package com.evsavel.duprivacylock.db;

import android.content.Context;

/**
 * Device settings that choose where reports go.
 */
public class DbSettings {

    /**
     * 2 for a device set to Japan, whose reports use the second host set; 1 for every other
     * country.
     */
    public static int getRegion(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return "JP".equalsIgnoreCase(country) ? 2 : 1;
    }
}
