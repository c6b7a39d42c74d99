/*
 * Pairs a message's text and title with the JumpActionEntity that describes where a tap goes, each
 * bound by fastjson from its JSON key.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;

import java.io.Serializable;

/**
 * A text part of a message and where a tap on it leads.
 */
public class ContentEntity implements Serializable {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "title")
    private String title;

    /**
     * Null when the reply gives no jump for this part, so a tap handler must check it before
     * following it.
     */
    @JSONField(name = "jump")
    private JumpActionEntity jump;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JumpActionEntity getJump() {
        return jump;
    }

    public void setJump(JumpActionEntity jump) {
        this.jump = jump;
    }
}
