package com.telvorix.mars.ui.thirdsdk.sina;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * 微博内容接口：发布一条微博。
 */
public class StatusesAPI extends AbsOpenAPI {

    private static final String SERVER_URL_PRIX = API_SERVER + "/statuses";

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Posts the text with the picture; without a picture only the text is posted. lat and lon are
     * sent only when given. The posted status (JSON) or the error goes to listener.
     */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("status", content);
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            params.put("long", lon);
        }
        if (bitmap != null) {
            params.put("pic", bitmap);
            requestAsync(SERVER_URL_PRIX + "/upload.json", params, HTTPMETHOD_POST, listener);
        } else {
            requestAsync(SERVER_URL_PRIX + "/update.json", params, HTTPMETHOD_POST, listener);
        }
    }
}
