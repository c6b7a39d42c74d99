// Stand-in for the legacy QQ SDK's com.tencent.tauth.bean.UserInfo: the QQ user's profile.
package com.tencent.tauth.bean;

public class UserInfo {

    private final String nickName;

    public UserInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
