/*
 * Carries session data returned as JSON: session keys, a VIP level and title, a user id, and a
 * token with a cookie name and value, all bound by fastjson. It holds values only. Nothing here
 * validates, expires or combines them, so callers decide which key to use.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

public class SessionEntity {

    @JSONField(name = "yohoSessionKey")
    private String yohoSessionKey;

    /**
     * The VIP level is an int that defaults to 0 when the key is absent, while the title beside it
     * is a String that stays null.
     */
    @JSONField(name = "yohoVipLevel")
    private int yohoVipLevel;

    @JSONField(name = "yohoVipTitle")
    private String yohoVipTitle;

    @JSONField(name = "yohoUid")
    private String yohoUid;

    /**
     * oriSessionKey and newSessionKey are kept as independent fields, and nothing here chooses
     * between them.
     */
    @JSONField(name = "oriSessionKey")
    private String oriSessionKey;

    @JSONField(name = "newSessionKey")
    private String newSessionKey;

    /**
     * The JSON keys access_token, cookie_key and cookie_value map to fields with a youzan prefix,
     * so searching the JSON by field name will not find them.
     */
    @JSONField(name = "access_token")
    private String youzanToken;

    @JSONField(name = "cookie_key")
    private String youzanCookieKey;

    @JSONField(name = "cookie_value")
    private String youzanCookieValue;

    public String getYohoSessionKey() {
        return yohoSessionKey;
    }

    public void setYohoSessionKey(String yohoSessionKey) {
        this.yohoSessionKey = yohoSessionKey;
    }

    public int getYohoVipLevel() {
        return yohoVipLevel;
    }

    public void setYohoVipLevel(int yohoVipLevel) {
        this.yohoVipLevel = yohoVipLevel;
    }

    public String getYohoVipTitle() {
        return yohoVipTitle;
    }

    public void setYohoVipTitle(String yohoVipTitle) {
        this.yohoVipTitle = yohoVipTitle;
    }

    public String getYohoUid() {
        return yohoUid;
    }

    public void setYohoUid(String yohoUid) {
        this.yohoUid = yohoUid;
    }

    public String getOriSessionKey() {
        return oriSessionKey;
    }

    public void setOriSessionKey(String oriSessionKey) {
        this.oriSessionKey = oriSessionKey;
    }

    public String getNewSessionKey() {
        return newSessionKey;
    }

    public void setNewSessionKey(String newSessionKey) {
        this.newSessionKey = newSessionKey;
    }

    public String getYouzanToken() {
        return youzanToken;
    }

    public void setYouzanToken(String youzanToken) {
        this.youzanToken = youzanToken;
    }

    public String getYouzanCookieKey() {
        return youzanCookieKey;
    }

    public void setYouzanCookieKey(String youzanCookieKey) {
        this.youzanCookieKey = youzanCookieKey;
    }

    public String getYouzanCookieValue() {
        return youzanCookieValue;
    }

    public void setYouzanCookieValue(String youzanCookieValue) {
        this.youzanCookieValue = youzanCookieValue;
    }
}
