/*
 * Holds one page of topics as fastjson reads it: the last flag and the topics of that page.
 */
package com.telvorix.mars.data.model.topic;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics.
 */
public class TopicListEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    /**
     * Stays null when the reply has no "list" key, so check it before iterating.
     */
    @JSONField(name = "list")
    private List<TopicInfoEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<TopicInfoEntity> getList() {
        return list;
    }

    public void setList(List<TopicInfoEntity> list) {
        this.list = list;
    }
}
