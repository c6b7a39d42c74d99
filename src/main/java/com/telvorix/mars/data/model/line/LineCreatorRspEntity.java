/*
 * Binds only the "id" key of the create-line reply; without that key getId returns null.
 */
package com.telvorix.mars.data.model.line;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply to a new line: its id.
 */
public class LineCreatorRspEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
