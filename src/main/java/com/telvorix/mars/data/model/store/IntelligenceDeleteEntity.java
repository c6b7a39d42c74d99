package com.telvorix.mars.data.model.store;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body to delete a spread message: {"id": n}.
 */
public class IntelligenceDeleteEntity implements Serializable {

    @JSONField(name = "id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
