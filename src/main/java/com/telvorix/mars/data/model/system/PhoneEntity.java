/*
 * Holds the carrier name that fastjson reads from the "operator" key of a phone number lookup
 * reply.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The carrier of a phone number.
 */
public class PhoneEntity implements Serializable {

    @JSONField(name = "operator")
    private String operator;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
