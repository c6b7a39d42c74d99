package com.telvorix.mars.data.net;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The envelope every reply shares: {"code":200,"message":"..."}. Replies read as BaseResponse keep
 * only the status; subclasses add their own "data".
 */
public class BaseResponse implements Serializable {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
