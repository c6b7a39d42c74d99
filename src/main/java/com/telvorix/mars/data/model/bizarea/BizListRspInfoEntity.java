/*
 * Wraps one page of listed business areas with the flag that tells a pager whether to ask for
 * more; both come straight from the JSON keys last and list.
 */
package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of business areas.
 */
public class BizListRspInfoEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    /**
     * Null, not empty, when the JSON lacks the list key.
     */
    @JSONField(name = "list")
    private List<BizListInfoEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<BizListInfoEntity> getList() {
        return list;
    }

    public void setList(List<BizListInfoEntity> list) {
        this.list = list;
    }
}
