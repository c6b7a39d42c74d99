/*
 * Converts response streams into data streams, turning a null response, or a wrapped response
 * whose code is not 200, into an error carrying a ResponseException.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.exception.ResponseException;
import com.telvorix.mars.data.net.ApiResponse;

import rx.Observable;
import rx.functions.Func1;

public class RepositoryUtil {

    /**
     * Each ApiResponse is flat-mapped. Null gives ResponseException("network error!"). A code such
     * as 401 gives ResponseException(401, message). Only code 200 emits getData(), with no null
     * check on the data itself.
     */
    public static <T> Observable<T> extractData(Observable<ApiResponse<T>> response) {
        return response.flatMap(new Func1<ApiResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(ApiResponse<T> tApiResponse) {
                if (tApiResponse == null) {
                    return Observable.error(new ResponseException("network error!"));
                } else if (tApiResponse.getCode() != 200) {
                    return Observable.error(new ResponseException(tApiResponse.getCode(), tApiResponse.getMessage()));
                } else {
                    return Observable.just(tApiResponse.getData());
                }
            }
        });
    }

    /**
     * Same null check for unwrapped responses. Any non-null value is re-emitted as is, with no
     * status code to inspect.
     */
    public static <T> Observable<T> otherExtractData(Observable<T> response) {
        return response.flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T tApiResponse) {
                if (tApiResponse == null) {
                    return Observable.error(new ResponseException("network error!"));
                } else {
                    return Observable.just(tApiResponse);
                }
            }
        });
    }
}
