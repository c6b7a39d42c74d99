/*
 * Holds the strings of one third-party sign-in in a single static slot shared by the process.
 * newInstance replaces the slot with an empty object and returns it, so callers fill that object
 * through its setters and later code reads it back with getInstance. Any reference taken before a
 * later newInstance keeps pointing to the old object.
 */
package com.telvorix.mars.ui.thirdsdk;

import java.io.Serializable;

/**
 * Data of a third-party sign-in (WeChat, QQ, Weibo) handed to the joint-login and bind calls. The
 * current one is kept process-wide: newInstance() starts a fresh one and getInstance() returns it
 * (null before the first newInstance()).
 */
public class JointInfo implements Serializable {

    /**
     * Static, so it is not part of the serialized form: a deserialized JointInfo is a separate
     * object and does not become the current one.
     */
    private static JointInfo sInstance;

    /**
     * Every field starts as null on a fresh instance, so readers must expect null for any value
     * not yet set.
     */
    private String open_id;
    private String open_type;
    private String nickname;
    private String headpic;
    private String token;
    private String expires_in;
    private String refresh_token;
    private String replace_id;
    private String action;
    private String isskip;
    private String mobile;

    public static JointInfo newInstance() {
        // Overwrites any earlier instance without carrying its values over; for example, a
        // nickname set before the call is gone from getInstance() after it.
        sInstance = new JointInfo();
        return sInstance;
    }

    public static JointInfo getInstance() {
        return sInstance;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getReplace_id() {
        return replace_id;
    }

    public void setReplace_id(String replace_id) {
        this.replace_id = replace_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIsskip() {
        return isskip;
    }

    public void setIsskip(String isskip) {
        this.isskip = isskip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
