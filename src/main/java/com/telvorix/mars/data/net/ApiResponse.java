/*
 * A generic envelope whose data is parsed into T, because FastJsonConvertFactory passes fastjson
 * the full declared type.
 */
package com.telvorix.mars.data.net;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The envelope with its payload typed: {"code":200,"message":"...","data":T}.
 */
public class ApiResponse<T> extends BaseResponse {

    @JSONField(name = "data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
