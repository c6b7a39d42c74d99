/*
 * Wraps the "list" key of a like-list reply as UserInfoEntity objects; when the reply lacks that
 * key, list stays null rather than empty.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The users who liked a comment.
 */
public class CommentApproveListEntity implements Serializable {

    @JSONField(name = "list")
    private List<UserInfoEntity> list;

    public List<UserInfoEntity> getList() {
        return list;
    }

    public void setList(List<UserInfoEntity> list) {
        this.list = list;
    }
}
