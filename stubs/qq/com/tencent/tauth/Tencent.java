// Stand-in for the legacy QQ SDK's com.tencent.tauth.Tencent: the app's QQ handle (app id).
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
