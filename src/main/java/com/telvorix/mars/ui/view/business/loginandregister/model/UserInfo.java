package com.telvorix.mars.ui.view.business.loginandregister.model;

/**
 * What a login, registration or password screen hands to the user use cases: the account (phone
 * or email), its area code, the password, an invite code, the password-recovery pattern and the
 * user id. Fields left unset stay null.
 */
public class UserInfo {

    private String account;
    private String area;
    private String password;
    private String inviteCode;
    /**
     * How a password is recovered: "1" by phone, "2" by email.
     */
    private String pattern;
    private String uid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
