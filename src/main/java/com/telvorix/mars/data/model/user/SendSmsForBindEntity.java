/*
 * The reply to a send-SMS-for-binding request, adding one flag to the inherited response fields.
 */
package com.telvorix.mars.data.model.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.net.ApiObjectResponse;

public class SendSmsForBindEntity extends ApiObjectResponse {
    /**
     * Read from the "mobile_register" key; when the key is absent, the Java default false remains.
     */
    @JSONField(name = "mobile_register")
    private boolean mobileRegister;

    public boolean isMobileRegister() {
        return mobileRegister;
    }

    public void setMobileRegister(boolean mobileRegister) {
        this.mobileRegister = mobileRegister;
    }
}
