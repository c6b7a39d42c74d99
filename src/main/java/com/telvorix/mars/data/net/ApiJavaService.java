package com.telvorix.mars.data.net;

import retrofit2.Retrofit;

/**
 * Builds the proxy of JavaApi, the "XxxRest/method" routes. They are served under the same base
 * URL as the versioned routes, so this follows ApiService's mode.
 */
public class ApiJavaService {

    private static ApiJavaService sInstance;

    private Retrofit mRetrofit;
    private String mRetrofitBaseUrl;

    private ApiJavaService() {
    }

    public static synchronized ApiJavaService getInstance() {
        if (sInstance == null) {
            sInstance = new ApiJavaService();
        }
        return sInstance;
    }

    public synchronized <T> T createApi(Class<T> clazz) {
        String baseUrl = ApiService.ApiBaseUrl;
        if (mRetrofit == null || !baseUrl.equals(mRetrofitBaseUrl)) {
            mRetrofitBaseUrl = baseUrl;
            mRetrofit = ApiService.buildRetrofit(baseUrl);
        }
        return mRetrofit.create(clazz);
    }
}
