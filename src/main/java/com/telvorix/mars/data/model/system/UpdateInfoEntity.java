package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of the update check: the newer version the app may install. The reply is null when the
 * installed version is the latest.
 */
public class UpdateInfoEntity implements Serializable {

    @JSONField(name = "versionName")
    private String versionName;

    /**
     * Where the new package is downloaded.
     */
    @JSONField(name = "url")
    private String url;

    /**
     * What the new version brings.
     */
    @JSONField(name = "desc")
    private String desc;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
