/*
 * Keeps small string settings in Android SharedPreferences. A lazily created singleton wraps the
 * "DasPreferences" file, which holds the uuid, the last upload date and the user-activation flag
 * and error. Static methods read and write the "InstallReferrer" and "Installed" files directly
 * through a Context the caller passes in. Every setter commits synchronously, and each getter
 * returns a fixed default when its key is absent.
 */
package com.baidu.ipcs.das.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    /**
     * Created once under sLock; later calls to getInstance ignore their Context argument and
     * return this same instance.
     */
    private static PrefStore sInstance = null;
    private static Object sLock = new Object();
    private Context context = null;
    private SharedPreferences prefs = null;

    private PrefStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("DasPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's Context is kept, and the synchronized block stops two threads from
     * each building an instance.
     */
    public static PrefStore getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new PrefStore(context);
            }
        }
        return sInstance;
    }

    public String getUuid() {
        // Returns an empty string until setUuid has stored a value.
        return prefs.getString("UUID", "");
    }

    public void setUuid(String uuid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UUID", uuid);
        // commit blocks until the write is finished and reports the result, unlike apply; the
        // result is ignored here.
        editor.commit();
    }

    public String getUploadDate() {
        return prefs.getString("UploadDate", "");
    }

    public void setUploadDate(String tm) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UploadDate", tm);
        editor.commit();
    }

    public String getIsUserActive() {
        return prefs.getString("IsUserActive", "");
    }

    public void setIsUserActive(String isActive) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("IsUserActive", isActive);
        editor.commit();
    }

    public String getUserActiveErr() {
        return prefs.getString("UserActiveErr", "");
    }

    public void setUserActiveErr(String errMsg) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserActiveErr", errMsg);
        editor.commit();
    }

    public static String getReferrer(Context context) {
        // Defaults to "organic" when no referrer has been saved.
        return context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE).getString("Referrer", "organic");
    }

    public static void setReferrer(Context context, String referrer) {
        SharedPreferences.Editor editor  = context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE).edit();
        editor.putString("Referrer", referrer);
        editor.commit();
    }

    public static String getInstallTime(Context context) {
        // Defaults to the literal four-letter string "null", not a Java null, when no install time
        // has been saved.
        return context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE).getString("InstallTime", "null");
    }

    public static void setInstallTime(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE).edit();
        editor.putString("InstallTime", time);
        editor.commit();
    }

    public static String getInstalled(Context context) {
        return context.getSharedPreferences("Installed", Context.MODE_PRIVATE).getString("Installed", "");
    }

    public static void setInstalled(Context context, String installed) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Installed", Context.MODE_PRIVATE).edit();
        editor.putString("Installed", installed);
        editor.commit();
    }
}
