package cn.prirator.analytics.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for the agent's user agent.
 */
public class DisplayUtil {

    /**
     * Pixels per dp, e.g. 2.0 on an xhdpi screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The screen as "widthxheight" in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
