/*
 * Wraps one page of mall products: the rows plus currentPage, pageSize and totalPage as fastjson
 * reads them. Callers decide paging from these numbers; the class computes nothing.
 */
package com.telvorix.mars.data.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of mall products.
 */
public class YouzanProductListEntity implements Serializable {

    @JSONField(name = "currentPage")
    private int currentPage;

    @JSONField(name = "pageSize")
    private int pageSize;

    /**
     * When currentPage is below totalPage, as on page 2 of 5, these numbers show that a later page
     * exists. All three ints read 0 when their keys are missing.
     */
    @JSONField(name = "totalPage")
    private int totalPage;

    /**
     * Null when the rows key is absent.
     */
    @JSONField(name = "rows")
    private List<YouzanProductEntity> rows;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<YouzanProductEntity> getRows() {
        return rows;
    }

    public void setRows(List<YouzanProductEntity> rows) {
        this.rows = rows;
    }
}
