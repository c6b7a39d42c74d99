/*
 * Wraps the "list" key of the recent-commented-stores reply as CommentedStoreInfo items; a reply
 * without that key leaves list null.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The stores the user commented on lately.
 */
public class CommentedStoreListEntity implements Serializable {

    @JSONField(name = "list")
    private List<CommentedStoreInfo> list;

    public List<CommentedStoreInfo> getList() {
        return list;
    }

    public void setList(List<CommentedStoreInfo> list) {
        this.list = list;
    }
}
