/*
 * Holds one row of a points history page, as kept in IntegralDetailEntity's list and filled by
 * fastjson from the key in each annotation.
 */
package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One entry of the points history.
 */
public class IntegralDetailListEntity implements Serializable {

    /**
     * type is an int code and typeName carries display text for it; a missing type reads as 0.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "typeName")
    private String typeName;

    @JSONField(name = "content")
    private String content;

    /**
     * The point change comes as text, so any sign or formatting is exactly what the server sent.
     * Parse it before summing rows.
     */
    @JSONField(name = "point")
    private String point;

    /**
     * The time is text in whatever format the server sends; nothing here parses it.
     */
    @JSONField(name = "time")
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
