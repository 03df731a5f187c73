// Stand-in for the maker's device-id SDK: a random client id, stored in SharedPreferences on first use.
package com.baidu.device.id.common.util;

import android.content.Context;

public class ClientIdProvider {

    public static String get(Context context) {
        return UuidProvider.stored(context, "client_id");
    }
}
