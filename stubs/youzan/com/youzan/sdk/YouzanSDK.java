// Stand-in for the Youzan SDK's com.youzan.sdk.YouzanSDK: init, debug switch, session sync and
// logout. Nothing is sent anywhere; the session lives in the SDK preferences and cookie store.
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.tool.Preference;

public final class YouzanSDK {

    static boolean debug;

    private YouzanSDK() {
    }

    public static void init(Context context, String clientId) {
        Preference.renew(context);
        Preference.putClientId(context, clientId);
    }

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void sync(Context context, YouzanToken token) {
        Utils.sync(context, token);
    }

    public static void userLogout(Context context) {
        Utils.clearSession(context);
    }
}
