package com.evsavel.duprivacylock.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed launcher apps and their lock state, kept in the app's AppsProvider (one row per
 * package, "lock" 0 = locked, 1 = unlocked).
 */
public class AppLockStore {
    /**
     * Apps offered for locking when they are installed, in the order they are recommended.
     */
    private static final List<String> RECOMMENDED = Arrays.asList(
            "com.android.contacts", "com.android.mms", "com.google.android.apps.messaging",
            "com.android.gallery3d", "com.google.android.apps.photos", "com.android.email",
            "com.google.android.gm", "com.android.settings", "com.android.vending",
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca",
            "com.instagram.android", "org.telegram.messenger", "jp.naver.line.android",
            "com.tencent.mm", "com.skype.raider", "com.snapchat.android");

    private final Context context;
    private final ContentResolver resolver;
    private final Uri uri;

    public AppLockStore(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.uri = AppPreferences.getAppsProviderUri(context);
    }

    /**
     * Seeds the table from the installed launcher apps the first time it is empty.
     */
    public void open() {
        Cursor cursor = resolver.query(uri, new String[] {"_id"}, null, null, null);
        boolean empty = cursor == null || cursor.getCount() == 0;
        if (cursor != null) {
            cursor.close();
        }
        if (empty) {
            reinit();
        }
    }

    /**
     * Adds an unlocked row for each launcher app that has none yet. Existing rows keep their
     * lock state.
     */
    public void reinit() {
        Set<String> known = new HashSet<String>();
        for (AppInfo info : getAppInfos(0)) {
            known.add(info.packageName);
        }
        for (ResolveInfo resolveInfo : queryLauncherApps(null)) {
            AppInfo info = toAppInfo(resolveInfo);
            if (info != null && known.add(info.packageName)) {
                resolver.insert(uri, PackageValuesBuilder.build(info));
            }
        }
    }

    /**
     * The rows of the given type (0 = apps), each with its lock state.
     */
    public ArrayList<AppInfo> getAppInfos(int type) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        Cursor cursor = resolver.query(uri, null, "type = ?",
                new String[] {String.valueOf(type)}, null);
        if (cursor == null) {
            return apps;
        }
        try {
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
                info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                info.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                info.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                info.targetPackage = cursor.getString(cursor.getColumnIndexOrThrow("targetPackage"));
                info.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                info.lockState = cursor.getInt(cursor.getColumnIndexOrThrow("lock"));
                apps.add(info);
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    /**
     * An unlocked AppInfo for an installed launcher app, or null for any other package and for
     * this app itself.
     */
    public AppInfo getAppInfo(String packageName) {
        List<ResolveInfo> list = queryLauncherApps(packageName);
        return list.isEmpty() ? null : toAppInfo(list.get(0));
    }

    /**
     * The packages whose row is locked; empty, never null, when there are none.
     */
    public String[] getLockedApps() {
        ArrayList<String> packages = new ArrayList<String>();
        Cursor cursor = resolver.query(uri, new String[] {"packageName"}, "lock = ?",
                new String[] {"0"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
            cursor.close();
        }
        return packages.toArray(new String[packages.size()]);
    }

    /**
     * Whether a newly installed package may be offered for locking: the new-app reminder is on and
     * the package has a launcher entry.
     */
    public boolean isRecommended(String packageName) {
        return AppPreferences.isReminderEnabled(context) && getAppInfo(packageName) != null;
    }

    /**
     * The package's place in the recommend list, or -1 when it is not in it.
     */
    public int indexOfRecommend(String packageName) {
        return RECOMMENDED.indexOf(packageName);
    }

    /**
     * Writes the package's lock state. Locking a launcher app that has no row yet adds one. The
     * switch broadcast (tag -1) makes the intercept service reload its locked list.
     */
    public static void setLocked(Context context, String packageName, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("lock", locked ? 0 : 1);
        Uri uri = AppPreferences.getAppsProviderUri(context);
        int count = context.getContentResolver().update(uri, values, "packageName = ?",
                new String[] {packageName});
        if (count == 0 && locked) {
            AppInfo info = new AppLockStore(context).getAppInfo(packageName);
            if (info != null) {
                info.lockState = 0;
                context.getContentResolver().insert(uri, PackageValuesBuilder.build(info));
            }
        }
        Intent intent = new Intent(AppPreferences.getSwitchReceiverName(context));
        intent.putExtra("tag", -1);
        context.sendBroadcast(intent);
    }

    private List<ResolveInfo> queryLauncherApps(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private AppInfo toAppInfo(ResolveInfo resolveInfo) {
        String packageName = resolveInfo.activityInfo.packageName;
        if (packageName.equals(context.getPackageName())) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.name = String.valueOf(resolveInfo.loadLabel(pm));
        info.label = info.name;
        info.key = resolveInfo.activityInfo.name;
        info.targetPackage = packageName;
        info.lockState = 1;
        return info;
    }
}
