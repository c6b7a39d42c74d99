package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the points history.
 */
public class IntegralDetailEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private List<IntegralDetailListEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<IntegralDetailListEntity> getList() {
        return list;
    }

    public void setList(List<IntegralDetailListEntity> list) {
        this.list = list;
    }
}
