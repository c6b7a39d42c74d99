/*
 * Holds one page of message-centre entries as fastjson binds it from the "last" and "list" keys.
 */
package com.telvorix.mars.data.model.messagelist;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of messages.
 */
public class MessageRecEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    /**
     * Holds MessageEntity items in reply order, and is null rather than empty when the list key is
     * missing.
     */
    @JSONField(name = "list")
    private List<MessageEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<MessageEntity> getList() {
        return list;
    }

    public void setList(List<MessageEntity> list) {
        this.list = list;
    }
}
