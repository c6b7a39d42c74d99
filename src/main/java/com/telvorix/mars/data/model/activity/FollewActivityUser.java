package com.telvorix.mars.data.model.activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user who follows an activity or ordered a goods item.
 */
public class FollewActivityUser implements Serializable {

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "headpic")
    private String headpic;

    /**
     * Order number shown beside the user; 0 shows none.
     */
    @JSONField(name = "serialNo")
    private int serialNo;

    /**
     * 0 for an ordinary user; any other value marks a verified user.
     */
    @JSONField(name = "userType")
    private int userType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
