package com.telvorix.mars.data.net;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The envelope with an untyped payload: {"code":200,"message":"...","data":{...}}. An object
 * "data" is kept as a fastjson JSONObject, so subclasses read from it what they need.
 */
public class ApiObjectResponse extends BaseResponse {

    @JSONField(name = "data")
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
