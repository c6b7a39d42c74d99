package com.telvorix.mars.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Distribution channel of this build, as the manifest's UMENG_CHANNEL meta-data names it.
 */
public class ChannelInfoHelper {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private static String sChannel;

    /**
     * The channel, "" when the manifest names none. Read once and kept.
     */
    public static String getChannelInfo(Context context) {
        if (sChannel != null) {
            return sChannel;
        }
        String channel = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            if (data != null && data.get(CHANNEL_KEY) != null) {
                channel = String.valueOf(data.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sChannel = channel;
        return sChannel;
    }
}
