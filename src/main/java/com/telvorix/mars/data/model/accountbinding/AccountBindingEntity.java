package com.telvorix.mars.data.model.accountbinding;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An account bound to the user's login.
 */
public class AccountBindingEntity implements Serializable {

    @JSONField(name = "auth_id")
    private String auth_id;

    /**
     * Account type as a number in text.
     */
    @JSONField(name = "type")
    private String type;

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
