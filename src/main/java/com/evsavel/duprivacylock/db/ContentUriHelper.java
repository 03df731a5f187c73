package com.evsavel.duprivacylock.db;

import android.net.Uri;

/**
 * Builds content URIs of the form content://&lt;package&gt;&lt;suffix&gt;/&lt;path&gt;.
 */
public class ContentUriHelper {
    private static final ContentUriHelper instance = new ContentUriHelper();

    public static ContentUriHelper getInstance() {
        return instance;
    }

    /**
     * For example ("com.evsavel.duprivacylock", ".AppsProvider", "apps_lock") gives
     * content://com.evsavel.duprivacylock.AppsProvider/apps_lock.
     */
    public Uri buildUri(String packageName, String authoritySuffix, String path) {
        return Uri.parse("content://" + packageName + authoritySuffix + "/" + path);
    }
}
