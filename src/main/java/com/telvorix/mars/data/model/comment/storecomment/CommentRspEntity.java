package com.telvorix.mars.data.model.comment.storecomment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of replies to a comment.
 */
public class CommentRspEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private List<CommentEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }
}
