/*
 * Describes the user shown on a message entry: a nickname, a head picture, a JumpActionEntity and
 * a vip marker. fastjson binds each one from a lowercase JSON key.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

public class UserEntity{
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "headpic")
    private String headpic;
    @JSONField(name = "jump")
    private JumpActionEntity jump;
    /**
     * vip is kept as a String, not a number or boolean, so comparisons must use the exact text the
     * JSON supplies.
     */
    @JSONField(name = "vip")
    private String vip;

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

    public JumpActionEntity getJump() {
        return jump;
    }

    public void setJump(JumpActionEntity jump) {
        this.jump = jump;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
