package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of stores found by a search.
 */
public class StoreSearchListEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private List<StoreSearchEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<StoreSearchEntity> getList() {
        return list;
    }

    public void setList(List<StoreSearchEntity> list) {
        this.list = list;
    }
}
