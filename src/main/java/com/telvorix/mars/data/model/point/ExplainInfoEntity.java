/*
 * Holds two string values that fastjson reads from the user_point and url keys. The point count
 * stays a String, so any caller that needs a number must parse it and handle null.
 */
package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

public class ExplainInfoEntity {
    @JSONField(name = "user_point")
    private String userPoints;//我的悠币数量
    @JSONField(name = "url")
    private String url;//悠币机制说明页地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }
}
