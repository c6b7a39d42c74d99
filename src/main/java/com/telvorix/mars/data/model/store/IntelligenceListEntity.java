/*
 * Wraps the list of IntelligenceInfoEntity messages read from the JSON key list. Unlike the store
 * page entities, it has no last flag.
 */
package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The spread messages of a store.
 */
public class IntelligenceListEntity implements Serializable {

    /**
     * Null when the list key is missing.
     */
    @JSONField(name = "list")
    private List<IntelligenceInfoEntity> list;

    public List<IntelligenceInfoEntity> getList() {
        return list;
    }

    public void setList(List<IntelligenceInfoEntity> list) {
        this.list = list;
    }
}
