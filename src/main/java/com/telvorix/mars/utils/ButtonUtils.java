package com.telvorix.mars.utils;

/**
 * Guards against double taps: a second tap on the same view within the interval counts as fast.
 */
public class ButtonUtils {

    private static final long DEFAULT_INTERVAL = 1000;

    private static long sLastClickTime;
    private static int sLastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_INTERVAL);
    }

    /**
     * True when the view buttonId was tapped less than diff ms ago (the tap is then ignored and
     * does not restart the interval).
     */
    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (sLastButtonId == buttonId && sLastClickTime > 0 && timeD >= 0 && timeD < diff) {
            return true;
        }
        sLastClickTime = time;
        sLastButtonId = buttonId;
        return false;
    }
}
