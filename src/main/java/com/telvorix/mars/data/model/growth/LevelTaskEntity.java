/*
 * Holds the state of three tasks read from JSON: login, info and phone. Each is a boolean flag
 * (is_login, is_info, is_phone) paired with a String value (login_num, info_num, phone_num), and
 * callers read each pair through its getters.
 */
package com.telvorix.mars.data.model.growth;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LevelTaskEntity implements Serializable{


    /**
     * An absent boolean key leaves false and an absent string key leaves null, so a missing task
     * reads as unset instead of causing a parse failure.
     */
    @JSONField(name = "is_login")
    private boolean isLogin;
    @JSONField(name = "info_num")
    private String infoNum;
    @JSONField(name = "is_info")
    private boolean isInfo;
    @JSONField(name = "is_phone")
    private boolean isPhone;
    @JSONField(name = "phone_num")
    private String phoneNum;
    @JSONField(name = "login_num")
    private String loginNum;

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getLoginNum() {
        return loginNum;
    }

    public void setLoginNum(String loginNum) {
        this.loginNum = loginNum;
    }

    public boolean getIsInfo() {
        return isInfo;
    }

    public void setIsInfo(boolean isInfo) {
        this.isInfo = isInfo;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }



}
