// Stand-in for the maker's device-id SDK: a random UUID, stored in SharedPreferences on first use.
package com.baidu.device.id.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UuidProvider {

    static final String PREFS = "device_id";

    public static String get(Context context) {
        return stored(context, "uuid");
    }

    static synchronized String stored(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
