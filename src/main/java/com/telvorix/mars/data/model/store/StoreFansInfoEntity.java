/*
 * Holds one page of a store's fans as UserInfoEntity rows plus the last flag, filled by fastjson.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.comment.UserInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a store's fans.
 */
public class StoreFansInfoEntity implements Serializable {

    /**
     * 1 on the last page, 0 while more pages follow.
     */
    @JSONField(name = "last")
    private int last;

    @JSONField(name = "list")
    private List<UserInfoEntity> list;

    /**
     * A missing key reads as 0, the value for more pages, so a caller paging on this flag alone
     * would keep asking.
     */
    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<UserInfoEntity> getList() {
        return list;
    }

    public void setList(List<UserInfoEntity> list) {
        this.list = list;
    }
}
