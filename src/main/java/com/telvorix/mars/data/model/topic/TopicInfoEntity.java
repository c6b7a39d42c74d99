package com.telvorix.mars.data.model.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A topic as listed.
 */
public class TopicInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    /**
     * For a link topic (type "2"), the target url or jump.
     */
    @JSONField(name = "description")
    private String description;

    @JSONField(name = "cover")
    private String cover;

    /**
     * "0", "1", "4" topic; "2" link; "3" ranking detail; "-1" the ranking entry.
     */
    @JSONField(name = "topicType")
    private String topicType;

    /**
     * 1 when a link topic jumps inside the app.
     */
    @JSONField(name = "isInner")
    private int isInner;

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

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public int getIsInner() {
        return isInner;
    }

    public void setIsInner(int isInner) {
        this.isInner = isInner;
    }

    /**
     * The entry of the ranking list, shown first among the topics.
     */
    public static TopicInfoEntity ForkRankTopic() {
        TopicInfoEntity rank = new TopicInfoEntity();
        rank.setTopicType("-1");
        return rank;
    }
}
