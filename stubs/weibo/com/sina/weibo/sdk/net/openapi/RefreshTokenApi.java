// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.net.openapi.RefreshTokenApi: renews a Weibo
// token without reaching Weibo; the answer is made from the refresh token given.
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer (JSON with access_token, refresh_token, expires_in, uid) goes to the listener on the
 * main thread.
 */
public class RefreshTokenApi {

    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private RefreshTokenApi(Context context) {
    }

    public static RefreshTokenApi create(Context context) {
        return new RefreshTokenApi(context);
    }

    public void refreshToken(final String appKey, final String refreshToken, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(refreshToken)) {
                    listener.onWeiboException(new WeiboException("invalid refresh_token"));
                    return;
                }
                // a granted refresh token reads "wbr.<uid>.<stamp>"
                String[] parts = refreshToken.split("\\.");
                String uid = parts.length == 3 ? parts[1] : "";
                JSONObject answer = new JSONObject();
                try {
                    answer.put("access_token", "wb." + uid + "." + Long.toHexString(System.currentTimeMillis()));
                    answer.put("refresh_token", refreshToken);
                    answer.put("expires_in", String.valueOf(EXPIRES_IN));
                    answer.put("uid", uid);
                } catch (JSONException ignored) {
                    // put never fails for these values
                }
                listener.onComplete(answer.toString());
            }
        });
    }
}
