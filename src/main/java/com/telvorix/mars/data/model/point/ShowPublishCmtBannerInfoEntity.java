/*
 * Carries one boolean that fastjson reads from the shouldShow key; if the key is absent it keeps
 * Java's default of false.
 */
package com.telvorix.mars.data.model.point;

import com.alibaba.fastjson.annotation.JSONField;

public class ShowPublishCmtBannerInfoEntity {

    @JSONField(name = "shouldShow")
    private boolean shouldShow;//发布评论banner是否显示

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }
}
