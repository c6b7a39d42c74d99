package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of stores of a city.
 */
public class StoreListEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private ArrayList<StoreInfoEntity> list;

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public ArrayList<StoreInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<StoreInfoEntity> list) {
        this.list = list;
    }
}
