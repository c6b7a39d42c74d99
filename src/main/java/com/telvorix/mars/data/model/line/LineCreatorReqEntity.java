package com.telvorix.mars.data.model.line;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A new line on its way from the publish screen to the sending moment page.
 */
public class LineCreatorReqEntity implements Serializable {

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "period")
    private String period;

    @JSONField(name = "desc")
    private String desc;

    @JSONField(name = "stores")
    private List<StoreInfoEntity> stores;

    @JSONField(name = "shareType")
    private String shareType;

    /**
     * "EXTRA_INTENT_STATUS_SEND" to send, "EXTRA_INTENT_STATUS_FAIL" after a failure.
     */
    @JSONField(name = "sendType")
    private String sendType;

    /**
     * Names the send job in the progress views.
     */
    @JSONField(name = "useCaseName")
    private String useCaseName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<StoreInfoEntity> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfoEntity> stores) {
        this.stores = stores;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getUseCaseName() {
        return useCaseName;
    }

    public void setUseCaseName(String useCaseName) {
        this.useCaseName = useCaseName;
    }

    /**
     * A new name for a line send job, unique by the time it is asked for.
     */
    public static String GetCurrentBlockName() {
        return "LineCreatorUseCase" + System.currentTimeMillis();
    }
}
