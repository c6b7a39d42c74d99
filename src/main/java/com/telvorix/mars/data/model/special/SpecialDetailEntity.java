/*
 * Holds one topic as fastjson reads it: its texts, cover and background references, its type,
 * whether the user collected it, and the ordered blocks in info. All values are plain properties;
 * nothing here checks or derives them.
 */
package com.telvorix.mars.data.model.special;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (special) in detail.
 */
public class SpecialDetailEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "description")
    private String description;

    /**
     * cover and bg hold image references as text; either is null when its key is missing.
     */
    @JSONField(name = "cover")
    private String cover;

    @JSONField(name = "bg")
    private String bg;

    /**
     * topicType is text, so callers compare it as a string.
     */
    @JSONField(name = "topicType")
    private String topicType;

    /**
     * 1 when the user collected the topic, 0 otherwise.
     */
    @JSONField(name = "isFav")
    private int isFav;

    /**
     * The blocks of the topic, in order.
     */
    @JSONField(name = "info")
    private List<SpecialStoreEntity> info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public int getIsFav() {
        return isFav;
    }

    /**
     * No check is made, so a value other than 1 or 0 is stored as given.
     */
    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    /**
     * Returns the stored list itself, so changes to it change this topic. It is null when info was
     * absent.
     */
    public List<SpecialStoreEntity> getInfo() {
        return info;
    }

    /**
     * Replaces the whole block list; the blocks are kept in the order of the list given.
     */
    public void setInfo(List<SpecialStoreEntity> info) {
        this.info = info;
    }
}
