package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

import java.io.Serializable;

/**
 * A named target of a message (a store or a line) and where a tap on it leads.
 */
public class StoreEntity implements Serializable {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "jump")
    private JumpActionEntity jump;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JumpActionEntity getJump() {
        return jump;
    }

    public void setJump(JumpActionEntity jump) {
        this.jump = jump;
    }
}
