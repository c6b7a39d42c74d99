package com.telvorix.mars.data.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters on fastjson. Reply bodies are parsed into the full declared type, generic
 * arguments included (ApiResponse&lt;List&lt;X&gt;&gt;); @Body values are written as JSON.
 */
public class FastJsonConvertFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConvertFactory create() {
        return new FastJsonConvertFactory();
    }

    private FastJsonConvertFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter<Object>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<Object>();
    }

    private static final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseBodyConverter(Type type) {
            this.type = type;
        }

        /**
         * A body that doesn't fit the type (a refusal whose "data" is not the declared payload,
         * say) throws a JSONException whose message ends with the body, since
         * DefaultErrorSubscriber reads the server's code and message from that text.
         */
        @Override
        public T convert(ResponseBody value) throws IOException {
            String body;
            try {
                body = value.string();
            } finally {
                value.close();
            }
            try {
                return JSON.parseObject(body, type);
            } catch (JSONException e) {
                throw new JSONException(e.getMessage() + ", json : " + body, e);
            }
        }
    }

    private static final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) throws IOException {
            return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
        }
    }
}
