/*
 * Holds a single int that fastjson binds to the JSON key inviteCode, read and written through a
 * plain getter and setter.
 */
package com.telvorix.mars.data.model.invite;

import com.alibaba.fastjson.annotation.JSONField;

public class InviteCodeCheckEntity {

    @JSONField(name = "inviteCode")
    private int inviteCode;

    public int getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(int inviteCode) {
        this.inviteCode = inviteCode;
    }
}
