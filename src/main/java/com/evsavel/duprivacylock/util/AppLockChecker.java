package com.evsavel.duprivacylock.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Opens the usage-access settings and watches until access is granted, then brings the activity
 * back to the front. release() stops watching.
 */
public class AppLockChecker implements Runnable {
    private static final long INTERVAL_MS = 1000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppLockChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        handler.postDelayed(this, INTERVAL_MS);
    }

    public void release() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!SecurityChecker.isPermissionGranted(activity)) {
            handler.postDelayed(this, INTERVAL_MS);
            return;
        }
        Intent back = new Intent(activity, activity.getClass());
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(back);
    }
}
