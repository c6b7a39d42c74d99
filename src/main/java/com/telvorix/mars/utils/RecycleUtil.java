/*
 * Static helpers for releasing Android UI resources, such as clearing and destroying a WebView.
 */
package com.telvorix.mars.utils;

import android.app.Dialog;
import android.webkit.WebView;

import cn.yohoutils.Logger;

/**
 * Recycle Utility
 */
public class RecycleUtil {

    private static final String TAG = "RecycleUtil";

    /**
     * 清除WebView缓存并销毁WebView
     */
    public static void cleanWebview(WebView view) {
        if (view != null) {
            try {
                // Passing false clears the in-memory cache only, leaving disk cache files.
                view.clearCache(false);
                view.destroy();
            } catch (Throwable e) {
                Logger.e(TAG, "cleanWebview error");
            }
        }
    }


    public static void cleanDialog(Dialog dailog) {
    }
}
