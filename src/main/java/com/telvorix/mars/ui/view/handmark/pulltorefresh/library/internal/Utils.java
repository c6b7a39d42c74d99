/*
 * Static helpers for the pull-to-refresh views. They log a deprecation warning, format a timestamp
 * as a date or a millisecond count as a clock string, and read the display height.
 */
package com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.telvorix.mars.MarsApplicationLike;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
        Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }


    public static String formatMs(long ms){
        // A new formatter is built on each call, so callers never share one instance; the pattern
        // gives only the day, with no time of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", MarsApplicationLike.mCurrentLocale);
        return simpleDateFormat.format(new Date(ms));
    }


    /**
     * Picks mm:ss or hh:mm:ss by size. For example, 45,000 ms gives "00:45", and 3,725,000 ms
     * gives 3725 s, which is 1 h, 2 min and 5 s, or "01:02:05".
     */
    public static String formatMs(int ms){
        int s;
        String hour_str;

        if(ms < 60 * 1000){
            s = (ms / 1000);
            hour_str = "00:" + getString(s);
        }else if(ms < 60 * 60 * 1000){
            s = (ms / 1000) % 60;
            int m = (ms / 1000) / 60;
            hour_str = getString(m) + ":" + getString(s);
        }else {
            s = (ms / 1000) % 60;
            int m = (ms / 1000) / 60 % 60;
            // Hours are not wrapped, so they can grow past two digits.
            int h = (ms / 1000) / 60 / 60;
            hour_str = getString(h) + ":" + getString(m) + ":" + getString(s);
        }
        return hour_str;
    }

    public static String formatNOW(){
        return formatMs(System.currentTimeMillis());
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private static String getString(int i){
        if(i < 10){
            return "0" + i;
        }
        return "" + i;
    }

    public static int getHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
