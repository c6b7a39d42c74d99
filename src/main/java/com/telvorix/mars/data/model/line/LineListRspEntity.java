/*
 * Holds one page of lines bound by fastjson from "last" and "list". last is a primitive int, so a
 * reply without it reads as 0, which means more pages follow.
 */
package com.telvorix.mars.data.model.line;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of lines.
 */
public class LineListRspEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    /**
     * Null when the key is absent.
     */
    @JSONField(name = "list")
    private List<LineListInfoEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<LineListInfoEntity> getList() {
        return list;
    }

    public void setList(List<LineListInfoEntity> list) {
        this.list = list;
    }
}
