/*
 * Holds a store from the user's recent-comment list, bound by fastjson from three JSON keys, and
 * can be converted into a StoreSearchEntity.
 */
package com.telvorix.mars.data.model.comment;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.store.StoreSearchEntity;

import java.io.Serializable;

/**
 * A store the user commented on lately.
 */
public class CommentedStoreInfo implements Serializable {

    @JSONField(name = "storeId")
    private String storeId;

    @JSONField(name = "storeName")
    private String storeName;

    @JSONField(name = "addressFull")
    private String addressFull;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    /**
     * The same store as a place to pick for a new comment.
     */
    public StoreSearchEntity convertToStoreSearchEntity() {
        // Each call builds a new entity and copies only the id, name and full address. Later
        // changes to either object do not reach the other, and no other field of the result is set
        // here.
        StoreSearchEntity entity = new StoreSearchEntity();
        entity.setId(storeId);
        entity.setStoreName(storeName);
        entity.setAddressFull(addressFull);
        return entity;
    }
}
