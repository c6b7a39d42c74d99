/*
 * Holds a country or area name with its dialling code, both read by fastjson as text from the
 * reply.
 */
package com.telvorix.mars.data.model.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A country or area with its dialling code.
 */
public class CountryAndAreInfoEntity implements Serializable {

    @JSONField(name = "name")
    private String name;

    /**
     * Dialling code.
     */
    @JSONField(name = "prefix")
    private String prefix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned exactly as sent; no plus sign is added or stripped here.
     */
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
