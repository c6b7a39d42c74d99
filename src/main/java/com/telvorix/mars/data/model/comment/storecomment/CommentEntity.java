/*
 * Holds one reply under a store comment as fastjson binds it. CommentInfoEntity keeps a list of
 * these and writes them into its parcel as Serializable objects, so each field here, including
 * both UserInfoEntity references, must stay serializable.
 */
package com.telvorix.mars.data.model.comment.storecomment;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.comment.UserInfoEntity;

import java.io.Serializable;

/**
 * A reply to a comment.
 */
public class CommentEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "createTimeStr")
    private String createTimeStr;

    /**
     * The reply's own user, of the same type as toUser; an absent key leaves it null, so code
     * reading its nickname must check it first.
     */
    @JSONField(name = "user")
    private UserInfoEntity user;

    /**
     * The user replied to; null for a reply to the comment itself.
     */
    @JSONField(name = "toUser")
    private UserInfoEntity toUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

    public UserInfoEntity getToUser() {
        return toUser;
    }

    public void setToUser(UserInfoEntity toUser) {
        this.toUser = toUser;
    }
}
