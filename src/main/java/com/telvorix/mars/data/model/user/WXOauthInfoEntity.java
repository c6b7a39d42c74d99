/*
 * Holds the two values kept from a WeChat OAuth token reply; fastjson maps the snake-case
 * access_token key onto accessToken and ignores the reply's other keys.
 */
package com.telvorix.mars.data.model.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WeChat OAuth token reply (sns/oauth2/access_token).
 */
public class WXOauthInfoEntity implements Serializable {

    @JSONField(name = "access_token")
    private String accessToken;

    @JSONField(name = "openid")
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Together with the token, it is what the userinfo request needs.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
