/*
 * Holds process-wide settings for the live-video module in static fields: initialize sets up
 * Fresco and records which host app is running, while the share URL and root path are plain values
 * that stay null until their setters run.
 */
package com.prirator.livevideo;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prirator.livevideo.base.LiveConstant;

public class LiveModule {

    private static String mShareUrl;

    /**
     * Stays 0 when the package name matches none of the three known hosts, a value that no AppType
     * constant uses.
     */
    private static int mHostAppType;

    /**
     * 直播的根目录
     */
    private static String mRootPath;

    /**
     * 在使用主App模块功能前，需要通过此方法初始化
     * 
     * @param context
     *            Android的Context对象，一般是Application
     */
    public static void initialize(Context context) {
        // Guarded so that a host which has already started Fresco is not initialized a second
        // time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }

        String packageName = context.getPackageName();
        if (packageName.equals("com.telvorix.mars")) {
            mHostAppType = LiveConstant.AppType.YOHO_MARS;
        } else if (packageName.equals("com.prirator")) {
            mHostAppType = LiveConstant.AppType.YOHO_BUY;
        } else if (packageName.equals("cn.prirator.magazine")) {
            mHostAppType = LiveConstant.AppType.YOHO_NOW;
        }
    }

    public static void setShareUrl(String url) {
        mShareUrl = url;
    }

    public static int getHostAppType() {
        return mHostAppType;
    }

    public static String getShareUrl() {
        return mShareUrl;
    }

    public static void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public static String getRootPath() {
        return mRootPath;
    }

}
