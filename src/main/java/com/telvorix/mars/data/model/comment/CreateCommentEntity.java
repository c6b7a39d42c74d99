/*
 * Binds only the "id" key of the create-comment reply; any other key in that reply is not kept.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply to a new comment: its id.
 */
public class CreateCommentEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
