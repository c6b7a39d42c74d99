package com.prirator.livevideo.net;

import com.alibaba.fastjson.JSON;
import com.prirator.livevideo.LiveModule;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the live API proxies on the host app's base URL, the one it hands to
 * LiveModule.setShareUrl (ending with '/'). Reply bodies are read with fastjson.
 */
public class ServiceFactory {

    private static ServiceFactory sInstance;

    private Retrofit mRetrofit;
    private String mBaseUrl;

    private ServiceFactory() {
    }

    public static synchronized ServiceFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceFactory();
        }
        return sInstance;
    }

    /**
     * A proxy on the current base URL; a changed base URL builds a new Retrofit.
     */
    public synchronized <T> T createApi(Class<T> clazz) {
        String baseUrl = LiveModule.getShareUrl();
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new FastJsonConverterFactory())
                    .build();
        }
        return mRetrofit.create(clazz);
    }

    /**
     * Parses a reply body into the declared type, generic arguments included.
     */
    private static class FastJsonConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        return JSON.parseObject(value.string(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
