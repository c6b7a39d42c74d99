/*
 * Holds one check-in as fastjson reads it from a reply: the "time" key as text and the "store" key
 * as a nested StoreInfoEntity, passed through unchanged by the accessors.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.io.Serializable;

/**
 * A check-in of the user at a store.
 */
public class StoreSignInfoEntity implements Serializable {

    /**
     * Kept as the text the reply sends; nothing here parses it into a date.
     */
    @JSONField(name = "time")
    private String time;

    @JSONField(name = "store")
    private StoreInfoEntity store;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public StoreInfoEntity getStore() {
        return store;
    }

    public void setStore(StoreInfoEntity store) {
        this.store = store;
    }
}
