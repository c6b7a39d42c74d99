/*
 * Wraps the single last_time value from JSON, exposed as lastTime and kept as a String with no
 * parsing or validation.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 检查消息新更
 */
public class CheckNewMessageEntity {

    @JSONField(name = "last_time")
    private String lastTime;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
