/*
 * Holds a hasThreshold flag and three text values read from JSON, and implements Serializable so
 * it can be carried through Java serialization. The field inviteRegDes is bound to the longer key
 * inviteRegWinYohoCoinsDescription, so the two names differ when tracing the payload.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetThresholdEntity implements Serializable {
    @JSONField(name = "hasThreshold")
    private boolean hasThreshold;
    @JSONField(name = "inviteRegWinYohoCoinsDescription")
    private String inviteRegDes;
    @JSONField(name = "winYohoCoinsAlert")
    private String winYohoCoinsAlert;
    @JSONField(name = "winYohoCoinsBanner")
    private String winYohoCoinsBanner;

    /**
     * False when the hasThreshold key is absent, since the boolean keeps its default.
     */
    public boolean isHasThreshold() {
        return hasThreshold;
    }

    public void setHasThreshold(boolean hasThreshold) {
        this.hasThreshold = hasThreshold;
    }

    public String getInviteRegDes() {
        return inviteRegDes;
    }

    public void setInviteRegDes(String inviteRegDes) {
        this.inviteRegDes = inviteRegDes;
    }

    public String getWinYohoCoinsAlert() {
        return winYohoCoinsAlert;
    }

    public void setWinYohoCoinsAlert(String winYohoCoinsAlert) {
        this.winYohoCoinsAlert = winYohoCoinsAlert;
    }

    public String getWinYohoCoinsBanner() {
        return winYohoCoinsBanner;
    }

    public void setWinYohoCoinsBanner(String winYohoCoinsBanner) {
        this.winYohoCoinsBanner = winYohoCoinsBanner;
    }
}
