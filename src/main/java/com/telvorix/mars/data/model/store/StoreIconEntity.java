/*
 * Holds five strings read from JSON: an icon, two android_icon keys, a greyimg value and a tag id.
 * It implements Serializable, so instances can be passed wherever Java serialization is needed.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StoreIconEntity implements Serializable {
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "android_icon_hl")
    private String iconhl;
    @JSONField(name = "greyimg")
    private String greyimg;
    @JSONField(name = "android_icon_n")
    private String iconn;
    /**
     * tag_id is kept as a String, so compare it as text, not as a number.
     */
    @JSONField(name = "tag_id")
    private String tagId;

    public String getIconhl() {
        return iconhl;
    }

    public void setIconhl(String iconhl) {
        this.iconhl = iconhl;
    }

    public String getIconn() {
        return iconn;
    }

    public void setIconn(String iconn) {
        this.iconn = iconn;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGreyimg() {
        return greyimg;
    }

    public void setGreyimg(String greyimg) {
        this.greyimg = greyimg;
    }
}
