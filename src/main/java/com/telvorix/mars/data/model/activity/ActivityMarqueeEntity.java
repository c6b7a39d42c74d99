package com.telvorix.mars.data.model.activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One line of the activity marquee on the home page.
 */
public class ActivityMarqueeEntity implements Serializable {

    @JSONField(name = "title")
    private String title;

    /**
     * Tag text shown in front of the title.
     */
    @JSONField(name = "type")
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
