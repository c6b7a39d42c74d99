/*
 * Binds a message's remark text and its JumpActionEntity from the "remark" and "jump" keys.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

import java.io.Serializable;

/**
 * A remark of a message and where a tap on it leads.
 */
public class Remark implements Serializable {

    @JSONField(name = "remark")
    private String remark;

    /**
     * Left null when the reply carries no jump key, so callers must check it before acting on a
     * tap.
     */
    @JSONField(name = "jump")
    private JumpActionEntity jump;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public JumpActionEntity getJump() {
        return jump;
    }

    public void setJump(JumpActionEntity jump) {
        this.jump = jump;
    }
}
