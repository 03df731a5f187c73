package com.evsavel.duprivacylock.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of call times (epoch milliseconds) and call durations (seconds).
 */
public class TimeFormatter {

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 65 gives "01:05"; an hour or more gives "1:01:05".
     */
    public static String formatDuration(long secs) {
        if (secs >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
        }
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }
}
