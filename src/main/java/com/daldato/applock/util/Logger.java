package com.daldato.applock.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void infoFormat(String tag, String format, Object[] args) {
        logFormat(Log.INFO, tag, format, args);
    }

    public static void logFormat(int priority, String tag, String format, Object[] args) {
        Log.println(priority, tag, String.format(format, args));
    }

    public static void infoThrowable(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }
}
