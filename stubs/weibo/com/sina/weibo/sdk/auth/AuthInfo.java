// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo: the app's Weibo key, redirect
// address and scope. No Weibo host is reached: a sign-in grants a token made from these values.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class AuthInfo {

    /**
     * Lifetime of a granted token, in seconds (30 days).
     */
    static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private final String appKey;
    private final String redirectUrl;
    private final String scope;
    private final String packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
    }

    /**
     * The values a granted sign-in returns (access_token, uid, refresh_token, expires_in). The uid
     * is the same for the same app and key; the tokens are new each time.
     */
    public Bundle grant() {
        String uid = String.valueOf(1000000000L + ((packageName + "/" + appKey).hashCode() & 0x7fffffffL));
        String stamp = Long.toHexString(System.currentTimeMillis());
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wb." + uid + "." + stamp);
        values.putString("refresh_token", "wbr." + uid + "." + stamp);
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        return values;
    }
}
