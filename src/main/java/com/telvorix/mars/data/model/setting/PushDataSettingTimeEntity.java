package com.telvorix.mars.data.model.setting;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The quiet time of push messages.
 */
public class PushDataSettingTimeEntity implements Serializable {

    /**
     * Hour the quiet time starts; 0 when it is off.
     */
    @JSONField(name = "start")
    private int start;

    /**
     * Hour the quiet time ends.
     */
    @JSONField(name = "end")
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
