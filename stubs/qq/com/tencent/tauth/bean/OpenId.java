// Stand-in for the legacy QQ SDK's com.tencent.tauth.bean.OpenId: the QQ user's open id for the
// app.
package com.tencent.tauth.bean;

public class OpenId {

    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
