package cn.yohoutils;

import android.util.Log;

/**
 * Log wrapper. Debug output can be switched off with setIsDebug; errors are always written.
 */
public class Logger {

    private static boolean sIsDebug = true;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (sIsDebug && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            Log.e(tag, msg);
        }
    }
}
