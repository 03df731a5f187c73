package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's lock settings, kept in private preferences: the password (pattern or passcode, one
 * slot, stored as a SHA-256 digest), failed attempts and lockout, break-in capture, relock mode
 * and delay, and the screen-off state. init(Context) runs once from the Application.
 */
public class LockSettings {
    // The verify screens show "forgot password" on a wrong entry once 5 are counted (read before
    // that entry counts), so the lockout comes with the 6th.
    private static final int MAX_ATTEMPTS = 6;
    private static final long LOCKOUT_MILLIS = 30000;

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FAILED_ATTEMPTS = "failed_attempts";
    private static final String KEY_LOCKOUT_DEADLINE = "lockout_deadline";
    private static final String KEY_LOCK_ACTIVE = "lock_active";
    private static final String KEY_BREAK_IN_ENABLED = "break_in_enabled";
    private static final String KEY_CAPTURE_LIMIT = "capture_limit";
    private static final String KEY_CAPTURE_COUNTER = "capture_counter";
    private static final String KEY_LAST_CAPTURE_TIME = "last_capture_time";
    private static final String KEY_NEW_BREAK_IN_RECORD = "new_break_in_record";
    private static final String KEY_HIDE_LOCK = "hide_lock";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_ACCESS_TIME = "access_time";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_RELOCK_MODE = "relock_mode";
    private static final String KEY_LOCK_TIMEOUT = "lock_timeout";
    private static final String KEY_SCREEN_OFF_TIME = "screen_off_time";
    private static final String KEY_SCREEN_OFF_LOCKED = "screen_off_locked";

    private static Context context;
    private static SharedPreferences prefs;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
    }

    public static boolean hasPassword() {
        return prefs.getString(KEY_PASSWORD, null) != null;
    }

    public static void savePassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, digest(password)).commit();
    }

    public static boolean verifyPassword(String password) {
        return digest(password).equals(prefs.getString(KEY_PASSWORD, null));
    }

    private static String digest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts one wrong input for the lockout and for break-in capture; the last allowed attempt
     * starts the lockout.
     */
    public static void recordFailedAttempt() {
        int fails = getFailedAttempts() + 1;
        prefs.edit().putInt(KEY_FAILED_ATTEMPTS, fails)
                .putInt(KEY_CAPTURE_COUNTER, getCaptureCounter() + 1).commit();
        if (fails >= MAX_ATTEMPTS) {
            startLockout();
        }
    }

    public static int getFailedAttempts() {
        return prefs.getInt(KEY_FAILED_ATTEMPTS, 0);
    }

    public static void clearFailedAttempts() {
        prefs.edit().putInt(KEY_FAILED_ATTEMPTS, 0).commit();
    }

    public static int getMaxAttempts() {
        return MAX_ATTEMPTS;
    }

    public static int getRemainingAttempts() {
        return Math.max(0, MAX_ATTEMPTS - getFailedAttempts());
    }

    public static void startLockout() {
        prefs.edit().putLong(KEY_LOCKOUT_DEADLINE, SystemClock.elapsedRealtime() + LOCKOUT_MILLIS).commit();
    }

    /**
     * Milliseconds of lockout left, 0 when none. The deadline is on the boot clock, so one that
     * lies further ahead than a whole lockout was set before a reboot and has passed.
     */
    public static long getLockoutRemainingTime() {
        long remaining = prefs.getLong(KEY_LOCKOUT_DEADLINE, 0) - SystemClock.elapsedRealtime();
        return remaining > 0 && remaining <= LOCKOUT_MILLIS ? remaining : 0;
    }

    public static boolean isLockActive() {
        return prefs.getBoolean(KEY_LOCK_ACTIVE, false);
    }

    public static void deactivateLock() {
        prefs.edit().putBoolean(KEY_LOCK_ACTIVE, false).commit();
    }

    public static boolean isBreakInAlertEnabled() {
        return prefs.getBoolean(KEY_BREAK_IN_ENABLED, false);
    }

    public static void setBreakInAlertEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_BREAK_IN_ENABLED, enabled).commit();
    }

    /** Wrong inputs before an intruder photo is taken. */
    public static int getCaptureLimit() {
        return prefs.getInt(KEY_CAPTURE_LIMIT, 3);
    }

    public static void setBreakInAlertAttempts(int attempts) {
        prefs.edit().putInt(KEY_CAPTURE_LIMIT, attempts).commit();
    }

    public static int getCaptureCounter() {
        return prefs.getInt(KEY_CAPTURE_COUNTER, 0);
    }

    public static void resetCaptureCounter() {
        prefs.edit().putInt(KEY_CAPTURE_COUNTER, 0).commit();
    }

    public static long getLastCaptureTime() {
        return prefs.getLong(KEY_LAST_CAPTURE_TIME, 0);
    }

    public static void setLastCaptureTime(long time) {
        prefs.edit().putLong(KEY_LAST_CAPTURE_TIME, time).commit();
    }

    public static boolean hasNewBreakInRecord() {
        return prefs.getBoolean(KEY_NEW_BREAK_IN_RECORD, false);
    }

    public static void setNewBreakInRecord(boolean hasNew) {
        prefs.edit().putBoolean(KEY_NEW_BREAK_IN_RECORD, hasNew).commit();
    }

    /** Whether the drawn pattern is hidden. */
    public static boolean isHideLockEnabled() {
        return prefs.getBoolean(KEY_HIDE_LOCK, false);
    }

    public static void setHideLockEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_HIDE_LOCK, enabled).commit();
    }

    public static boolean isVibrateEnabled() {
        return prefs.getBoolean(KEY_VIBRATE, true);
    }

    public static boolean isAccessTimeEnabled() {
        return prefs.getBoolean(KEY_ACCESS_TIME, false);
    }

    public static void setAccessTimeEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ACCESS_TIME, enabled).commit();
    }

    /** The Google account (an e-mail address) that may reset a forgotten password. */
    public static void setAccountName(String name) {
        prefs.edit().putString(KEY_ACCOUNT, name).commit();
    }

    public static String getAccountEmail() {
        return prefs.getString(KEY_ACCOUNT, null);
    }

    /** "high" relocks an app as soon as it is left; "low" after the lock timeout. */
    public static String getRelockMode() {
        return prefs.getString(KEY_RELOCK_MODE, "low");
    }

    public static void setLockLevel(String mode) {
        prefs.edit().putString(KEY_RELOCK_MODE, mode).commit();
    }

    /** Relock delay in milliseconds. */
    public static long getLockTimeout() {
        return prefs.getLong(KEY_LOCK_TIMEOUT, 2000);
    }

    /** Whether a relock delay is stored, by a launch or by the user's choice. */
    public static boolean hasLockTimeout() {
        return prefs.contains(KEY_LOCK_TIMEOUT);
    }

    public static void setLockTimeout(long millis) {
        prefs.edit().putLong(KEY_LOCK_TIMEOUT, millis).commit();
    }

    public static void onScreenOff() {
        prefs.edit().putLong(KEY_SCREEN_OFF_TIME, System.currentTimeMillis()).commit();
    }

    public static long getScreenOffTime() {
        return prefs.getLong(KEY_SCREEN_OFF_TIME, 0);
    }

    /** Whether a locked app or its unlock screen was in front when the screen went off. */
    public static void setScreenOffLocked(boolean locked) {
        prefs.edit().putBoolean(KEY_SCREEN_OFF_LOCKED, locked).commit();
    }

    /** After a long screen-off, a locked app that was in front gives way to the home screen. */
    public static boolean shouldReturnHome() {
        return prefs.getBoolean(KEY_SCREEN_OFF_LOCKED, false);
    }

    public static boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
