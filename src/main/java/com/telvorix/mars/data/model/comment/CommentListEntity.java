/*
 * Holds one page of store comments as fastjson binds it from the reply's "last" and "list" keys.
 * An absent list key leaves list null, so readers must check it before iterating.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments.
 */
public class CommentListEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private List<CommentInfoEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<CommentInfoEntity> getList() {
        return list;
    }

    public void setList(List<CommentInfoEntity> list) {
        this.list = list;
    }
}
