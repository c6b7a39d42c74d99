/*
 * Carries one page of goods as fastjson fills it from goodsList, page and pageTotal. The class
 * only stores what the parser or a setter puts in and does no paging itself.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods.
 */
public class ProductListEntity implements Serializable {

    /**
     * Null when the goodsList key is absent, so check it before iterating.
     */
    @JSONField(name = "goodsList")
    private List<ProductEntity> goodsList;

    @JSONField(name = "page")
    private int page;

    /**
     * Both page ints read 0 when their keys are missing, so page 0 of 0 also means no paging data
     * came back.
     */
    @JSONField(name = "pageTotal")
    private int pageTotal;

    public List<ProductEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ProductEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
