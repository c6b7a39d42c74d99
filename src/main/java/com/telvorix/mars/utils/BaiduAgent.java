/*
 * Forwards Activity resume and pause events to the StatService statistics SDK, but only while
 * ApiService.NEED_OPEN_BAIDU is true; otherwise both calls do nothing.
 */
package com.telvorix.mars.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.telvorix.mars.data.net.ApiService;

public class BaiduAgent {
    /**
     * me must be an Activity whenever the flag is on, or the cast throws ClassCastException.
     */
    public static void onResume(Context me) {
        if (ApiService.NEED_OPEN_BAIDU) {
            StatService.onResume((Activity) me);
        }
    }

    public static void onPause(Context me) {
        if (ApiService.NEED_OPEN_BAIDU) {
            StatService.onPause((Activity) me);
        }
    }

}
