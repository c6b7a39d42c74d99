package com.telvorix.mars.data.net;

import android.content.Context;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the public parameters to every request's query: client type, app version, device id,
 * language, and the signed-in user's uid and session code. A parameter the call already sends
 * (an explicit uid, say) is left as the call set it.
 */
public class PublicInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = addPublicParams(request.url());
        return chain.proceed(request.newBuilder().url(url).build());
    }

    /**
     * The same parameters on a web page's URL, so the page knows the user and the device. A URL
     * that isn't http(s) comes back unchanged.
     */
    public static String setSecretParams(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        return addPublicParams(httpUrl).toString();
    }

    /**
     * The URL with the public parameters, in the strict form of a URI: characters a URI may not
     * hold (the braces of a JSON value, say), which OkHttp leaves as they are, are percent-encoded,
     * since servers refuse a request line that holds them.
     */
    private static HttpUrl addPublicParams(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : getPublicParams().entrySet()) {
            if (url.queryParameter(param.getKey()) == null) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return HttpUrl.get(builder.build().uri());
    }

    private static Map<String, String> getPublicParams() {
        Context context = MarsApplicationLike.getContext();
        SharedPrefUtil pref = SharedPrefUtil.instance(context);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("client_type", "android");
        params.put("app_version", MarsSystemUtil.getVerison(context));
        params.put("udid", MarsApplicationLike.UDID);
        params.put("language", pref.getString("shared_pref_key_language", "zh"));
        params.put("uid", pref.getString("shared_pref_key_uid", ""));
        params.put("session_code", pref.getString("shared_pref_key_session_code", ""));
        return params;
    }
}
