package com.telvorix.mars.data.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit proxies of the API interfaces; each request goes to the base URL of the
 * server mode in force when it is sent.
 * Each mode's base URL is the string resource api_base_url_&lt;mode&gt;, unless the default shared
 * preferences hold another under the key api_base_url_&lt;mode&gt;. The web pages the app opens or
 * shares live under the same base URL.
 */
public class ApiService {

    public static boolean NEED_OPEN_BAIDU = true;
    public static boolean NEED_OPEN_UMENG = true;

    /** Base URL of the current mode, ending with '/'. */
    public static String ApiBaseUrl;
    /** Default page of the partner shop, opened when a shop page asks for its home. */
    public static String YohoDefaultH5;

    private static final int[] BASE_URL_RES = {
            R.string.api_base_url_0, R.string.api_base_url_1, R.string.api_base_url_2};

    private static ApiService sInstance;

    private Retrofit mRetrofit;
    private String mRetrofitBaseUrl;

    static {
        // The mode chosen on the developer screen is kept across starts.
        setMode(SharedPrefUtil.instance(MarsApplicationLike.getContext())
                .getInt("shared_pref_key_current_server", 0));
    }

    private ApiService() {
    }

    public static synchronized ApiService getInstance() {
        if (sInstance == null) {
            sInstance = new ApiService();
        }
        return sInstance;
    }

    /**
     * Switches the server: 0, 1 or 2. The next request of every proxy goes to the new base URL.
     */
    public static void setMode(int mode) {
        Context context = MarsApplicationLike.getContext();
        ApiBaseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("api_base_url_" + mode, context.getString(BASE_URL_RES[mode]));
        YohoDefaultH5 = ApiBaseUrl + "h5/yoho";
    }

    /**
     * A proxy on the one Retrofit: public parameters on every request, fastjson bodies,
     * rx.Observable results. The Retrofit keeps the base URL it was built on; a request built on
     * it is sent to the current mode's base URL instead, while requests to other hosts (WeChat's)
     * pass as they are.
     */
    public synchronized <T> T createApi(Class<T> clazz) {
        if (mRetrofit == null) {
            mRetrofitBaseUrl = HttpUrl.parse(ApiBaseUrl).toString();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String url = request.url().toString();
                            if (url.startsWith(mRetrofitBaseUrl)) {
                                request = request.newBuilder()
                                        .url(ApiBaseUrl + url.substring(mRetrofitBaseUrl.length())).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new PublicInterceptor())
                    .addInterceptor(new WXApiInterceptor())
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mRetrofitBaseUrl)
                    .client(client)
                    .addConverterFactory(FastJsonConvertFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(clazz);
    }

    /**
     * Share page of a line (type 1), topic (2) or comment (3).
     */
    public static String getShareUrl(Context context, int type, String id) {
        return ApiBaseUrl + "h5/share?type=" + type + "&id=" + id;
    }

    /**
     * The invite page carrying the invite code: the page the share setting names, or the default
     * one when it names none.
     */
    public static String getInviteShareUrl(Context context, String url, String inviteCode) {
        if (url == null) {
            url = ApiBaseUrl + "h5/invite";
        }
        return url + (url.contains("?") ? "&" : "?") + "code=" + inviteCode;
    }

    public static String getInviteRuleUrl() {
        return ApiBaseUrl + "h5/invite/rule";
    }

    public static String getActivityShareUrl(Context context, String activityId) {
        return ApiBaseUrl + "h5/activity?id=" + activityId;
    }

    public static String getActivityDeclareUrl() {
        return ApiBaseUrl + "h5/activity/declare";
    }

    public static String getBussinessUrl() {
        return ApiBaseUrl + "h5/business";
    }

    public static String getPrivacyURL() {
        return ApiBaseUrl + "h5/privacy";
    }

    public static String getUserURL() {
        return ApiBaseUrl + "h5/user";
    }
}
