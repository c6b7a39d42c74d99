// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.openapi.AbsOpenAPI: base of the open API
// wrappers; no Weibo host is reached.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A status post is answered with the status as Weibo returns it (id, text, user id), on the main
 * thread; other requests fail.
 */
public abstract class AbsOpenAPI {

    protected static final String API_SERVER = "https://api.weibo.com/2";
    protected static final String HTTPMETHOD_POST = "POST";

    protected final Context mContext;
    protected final String mAppKey;
    protected final Oauth2AccessToken mAccessToken;

    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    protected void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
                                final RequestListener listener) {
        // Answered locally on the main thread; the SDK sends an HTTP request to Weibo instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (mAccessToken == null || !mAccessToken.isSessionValid()) {
                    listener.onWeiboException(new WeiboException("auth failed: no valid access token"));
                    return;
                }
                // Only posts to statuses/update.json or statuses/upload.json succeed; the SDK
                // would send any other request too.
                if (!HTTPMETHOD_POST.equals(httpMethod)
                        || !(url.endsWith("/statuses/update.json") || url.endsWith("/statuses/upload.json"))) {
                    listener.onWeiboException(new WeiboException("not served: " + httpMethod + " " + url));
                    return;
                }
                listener.onComplete(postedStatus(params));
            }
        });
    }

    private String postedStatus(WeiboParameters params) {
        // The id is the clock time, not Weibo's.
        long id = System.currentTimeMillis();
        JSONObject status = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("idstr", mAccessToken.getUid());
            status.put("id", id);
            status.put("idstr", String.valueOf(id));
            status.put("text", params.get("status"));
            status.put("user", user);
        } catch (JSONException ignored) {
            // put never fails for these values
        }
        return status.toString();
    }
}
