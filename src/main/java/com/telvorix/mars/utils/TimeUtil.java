/*
 * Checks the current time against an epoch-second window or a yyyy-MM-dd date string.
 */
package com.telvorix.mars.utils;

import com.telvorix.mars.MarsApplicationLike;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * Both inputs are epoch seconds, and Long.valueOf throws on non-numeric text. The window is
     * half-open: start 100 and end 200 accept 150 but not 200.
     */
    public static boolean timeIsAvailable(String startTime, String endTime) {
        Date currentdate = new Date();
        long time = currentdate.getTime() / 1000;
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);
        if (start <= time && time < end) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGtTime(String Time) {
        long time = System.currentTimeMillis();
        // Only an exact yyyy-MM-dd string for today, formatted in the app locale, returns true.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", MarsApplicationLike.mCurrentLocale);
        String current_time = sf.format(time);
        if (current_time.equals(Time)) {
            return true;
        } else {
            return false;
        }
    }
}
