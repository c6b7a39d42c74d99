/*
 * Describes one entry of the level privilege list: id, level, value, mars_point_discount, two
 * display strings and an open flag. Every field except is_open is kept as the String received, so
 * a numeric comparison needs parsing first.
 */
package com.telvorix.mars.data.model.growth;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LevelPrivilegeEntity implements Serializable {

    @JSONField(name = "id")
    private String id;
    /**
     * level is a String here, while LevelInfoEntity holds the level as an int, so matching the two
     * needs a conversion.
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "value")
    private String value;
    @JSONField(name = "mars_point_discount")
    private String marsPointDiscount;
    @JSONField(name = "discount_str")
    private String discountStr;
    @JSONField(name = "level_str")
    private String levelStr;
    /**
     * Becomes false when the key is absent, which is Java's default for boolean.
     */
    @JSONField(name = "is_open")
    private boolean isOpen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMarsPointDiscount() {
        return marsPointDiscount;
    }

    public void setMarsPointDiscount(String marsPointDiscount) {
        this.marsPointDiscount = marsPointDiscount;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
