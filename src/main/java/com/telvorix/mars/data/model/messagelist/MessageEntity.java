package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A message of the message centre.
 */
public class MessageEntity implements Serializable {

    /**
     * Kind of message; picks the row layout.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "action")
    private String action;

    /**
     * Time shown on the row.
     */
    @JSONField(name = "ctime")
    private String ctime;

    /**
     * Creation time, kept to ask for newer messages.
     */
    @JSONField(name = "createTime")
    private String createTime;

    @JSONField(name = "user")
    private UserEntity user;

    @JSONField(name = "info")
    private InfoEntity info;

    /**
     * The line a message is about: its name and where a tap on it leads.
     */
    @JSONField(name = "line")
    private StoreEntity line;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public StoreEntity getLine() {
        return line;
    }

    public void setLine(StoreEntity line) {
        this.line = line;
    }
}
