package com.telvorix.mars.utils.jumputil;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A link with its query parameters kept apart ("jumpurl" of a jump action); MarsSystemUtil.getJumpUrl
 * joins them into one URL.
 */
public class JumpUrl implements Serializable {

    private String url;
    private JSONObject parms;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getParms() {
        return parms;
    }

    public void setParms(JSONObject parms) {
        this.parms = parms;
    }
}
