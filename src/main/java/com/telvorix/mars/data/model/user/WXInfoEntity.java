/*
 * Holds the WeChat profile fields that fastjson reads from the userinfo reply: openid, nickname,
 * avatar image url and unionid, each under its WeChat key name.
 */
package com.telvorix.mars.data.model.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WeChat user info (sns/userinfo).
 */
public class WXInfoEntity implements Serializable {

    @JSONField(name = "openid")
    private String openid;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "headimgurl")
    private String headimgurl;

    /**
     * The unionid identifies the user across the apps of one WeChat developer account, while the
     * openid differs from app to app.
     */
    @JSONField(name = "unionid")
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
