/*
 * Groups a banner with a list of ProductEntity cards, bound by fastjson from the keys banner and
 * holder_list.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ResourceEntity {
    @JSONField(name = "banner")
    private ProductBannerEntity banner;

    public ProductBannerEntity getBanner() {
        return banner;
    }

    public void setBanner(ProductBannerEntity banner) {
        this.banner = banner;
    }

    /**
     * holder_list maps to holderList. If the key is absent, the list stays null rather than empty.
     */
    @JSONField(name = "holder_list")
    private List<ProductEntity> holderList;

    public List<ProductEntity> getHolderList() {
        return holderList;
    }

    public void setHolderList(List<ProductEntity> holderList) {
        this.holderList = holderList;
    }
}
