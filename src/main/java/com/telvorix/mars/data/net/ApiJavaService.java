package com.telvorix.mars.data.net;

/**
 * Builds the proxy of JavaApi, the "XxxRest/method" routes. They are served under the same base
 * URL as the versioned routes, so this hands out ApiService's proxies, which follow its mode.
 */
public class ApiJavaService {

    private static ApiJavaService sInstance;

    private ApiJavaService() {
    }

    public static synchronized ApiJavaService getInstance() {
        if (sInstance == null) {
            sInstance = new ApiJavaService();
        }
        return sInstance;
    }

    public <T> T createApi(Class<T> clazz) {
        return ApiService.getInstance().createApi(clazz);
    }
}
