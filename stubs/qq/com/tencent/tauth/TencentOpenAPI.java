// Stand-in for the legacy QQ SDK's com.tencent.tauth.TencentOpenAPI: open id and user info, made
// from the token TAuthView granted, without reaching QQ.
package com.tencent.tauth;

import android.text.TextUtils;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * As in the SDK, each callback runs on a request thread of its own, not on the main thread.
 */
public final class TencentOpenAPI {

    /**
     * QQ's return code for a token that does not check out.
     */
    private static final int RET_TOKEN_INVALID = 100016;
    private static final String TOKEN_PREFIX = "qq";

    private TencentOpenAPI() {
    }

    /**
     * A granted token reads "qq.&lt;user key&gt;.&lt;stamp&gt;"; the user key is the same for the
     * same app and client id, so the open id derived from it is too.
     */
    static String grantToken(String packageName, String clientId, String scope) {
        String userKey = Integer.toHexString((packageName + "/" + clientId).hashCode());
        return TOKEN_PREFIX + "." + userKey + "." + Long.toHexString(System.currentTimeMillis());
    }

    public static void openid(final String accessToken, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userKey = userKey(accessToken);
                if (userKey == null) {
                    callback.onFail(RET_TOKEN_INVALID, "access token check failed");
                } else {
                    callback.onSuccess(new OpenId(md5Hex(userKey)));
                }
            }
        }, "tauth-openid").start();
    }

    public static void userInfo(final String accessToken, final String appId, final String openId,
                                final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userKey = userKey(accessToken);
                if (userKey == null || TextUtils.isEmpty(appId) || !md5Hex(userKey).equals(openId)) {
                    callback.onFail(RET_TOKEN_INVALID, "access token check failed");
                } else {
                    callback.onSuccess(new UserInfo("QQ用户" + openId.substring(openId.length() - 4)));
                }
            }
        }, "tauth-userinfo").start();
    }

    private static String userKey(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        String[] parts = accessToken.split("\\.");
        return parts.length == 3 && TOKEN_PREFIX.equals(parts[0]) ? parts[1] : null;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
