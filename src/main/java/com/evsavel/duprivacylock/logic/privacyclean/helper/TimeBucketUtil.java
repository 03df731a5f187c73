/*
 * Sorts a millisecond timestamp into an age bucket measured from the start of today.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeBucketUtil {
    /**
     * Returns 512 if t is at or after todaybegin, 513 if it is up to one day earlier, 514 if it is
     * one to six days earlier, and 515 if it is older. If building the calendar fails, it returns
     * -1. Example: t 30 hours before todaybegin gives an offset of 108,000,000 ms. That is over
     * 86,400,000 and no more than 518,400,000, so the result is 514.
     */
    public static int getAgeBucket(long t) {
        int bucket = -1;
        Calendar tempCal = null;
        try {
            tempCal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date now = new Date();
            // The format/parse round trip drops milliseconds. The lines that follow then zero the
            // hour, minute and second fields.
            tempCal.setTime(format.parse(format.format(now)));
            tempCal.set(Calendar.HOUR, 0);
            tempCal.set(Calendar.MINUTE, 0);
            tempCal.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tempCal != null) {
            long todaybegin = tempCal.getTimeInMillis();
            if (t >= todaybegin) {
                bucket = 512;
            } else {
                long offset = todaybegin - t;
                if (offset <= 1000 * 60 * 60 * 24) {
                    bucket = 513;
                } else if (offset > 1000 * 60 * 60 * 24
                        && offset <= 1000 * 60 * 60 * 24 * 6) {
                    bucket = 514;
                } else if (offset > 1000 * 60 * 60 * 24 * 6) {
                    bucket = 515;
                }
            }
        }
        return bucket;
    }
}
