package com.evsavel.duprivacylock.util;

import android.content.ContentValues;

import com.evsavel.duprivacylock.obj.AppInfo;

/**
 * Turns an AppInfo into the values of an apps provider row.
 */
public class PackageValuesBuilder {

    public static ContentValues build(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("packageName", appInfo.packageName);
        values.put("name", appInfo.name);
        values.put("label", appInfo.label);
        values.put("key", appInfo.key);
        values.put("targetPackage", appInfo.targetPackage);
        values.put("type", appInfo.type);
        values.put("lock", appInfo.lockState);
        return values;
    }
}
