package com.evsavel.duprivacylock.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Usage telemetry for the maker. This build only logs each event; nothing is stored or sent.
 * The context is not kept, as start() runs before the Application instance is set.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    private Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void start() {
        DebugLog.log(TAG, "start");
    }

    public void flush() {
        DebugLog.log(TAG, "flush");
    }

    /** Counts n occurrences of value under key. */
    public void recordEvent(String key, String value, int count) {
        DebugLog.log(TAG, "key=" + key + " value=" + value + " count=" + count);
    }

    /** Records an active-state code. */
    public void recordActive(int state) {
        DebugLog.log(TAG, "active=" + state);
    }

    /** The missed-call overlay was shown. */
    public void reportShown() {
        DebugLog.log(TAG, "shown");
    }

    public static void handleReferrer(Context context, String referrer) {
        DebugLog.log(TAG, "referrer=" + referrer);
    }

    public static void reportJson(boolean immediate, Context context, String key, JSONObject json, boolean unique) {
        DebugLog.log(TAG, "key=" + key + " json=" + json);
    }
}
