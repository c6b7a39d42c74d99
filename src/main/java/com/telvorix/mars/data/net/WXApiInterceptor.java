package com.telvorix.mars.data.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the calls to WeChat's web API (UserApi's api.weixin.qq.com addresses) to the base URL of
 * the string resource wx_api_base_url, unless the default shared preferences hold another under
 * the key wx_api_base_url, keeping each call's path and query:
 * "https://api.weixin.qq.com/sns/userinfo?..." goes to "&lt;base URL&gt;sns/userinfo?...". Other
 * requests pass unchanged.
 */
public class WXApiInterceptor implements Interceptor {

    private static final String WX_API_HOST = "api.weixin.qq.com";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!WX_API_HOST.equals(url.host())) {
            return chain.proceed(request);
        }
        Context context = MarsApplicationLike.getContext();
        HttpUrl base = HttpUrl.parse(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("wx_api_base_url", context.getString(R.string.wx_api_base_url)));
        HttpUrl target = base.newBuilder().addEncodedPathSegments(url.encodedPath().substring(1))
                .encodedQuery(url.encodedQuery()).build();
        return chain.proceed(request.newBuilder().url(target).build());
    }
}
