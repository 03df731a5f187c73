package com.daldato.applock.util;

import android.content.Context;

public class EventReporter {

    /**
     * Records a lock-service event ("abf" = bind failed) in the log.
     */
    public static void report(Context context, String event) {
        Logger.info("EventReporter", context.getPackageName() + ": " + event);
    }
}
