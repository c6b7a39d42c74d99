/*
 * Keeps only the uid that fastjson reads from the reply's "uid" key; other keys of the reply are
 * ignored.
 */
package com.telvorix.mars.data.model.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply to a verification code request.
 */
public class MobileCodeEntity implements Serializable {

    @JSONField(name = "uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
