/*
 * Loads a page of products as a YouzanProductListEntity: setters fill bizid, storeid, an order
 * string, rows and page, and the build step forwards them to getYouzanProducts on a
 * ProductsDataRepository.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class GetYouzanListUseCase extends UseCase<YouzanProductListEntity> {

    private ProductsDataRepository productsDataRepository;

    private String bizid;
    private String storeid;

    private String order;
    private int rows;
    private int page;

    public GetYouzanListUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    @Override
    protected Observable<YouzanProductListEntity> buildUseCaseObservable() {
        // The repository takes rows and page as strings, so both ints are converted; rows 20 and
        // page 2 become "20" and "2", and unset values become "0". Note that rows comes before
        // page in this call.
        return productsDataRepository.getYouzanProducts(bizid, storeid, order, String.valueOf(rows), String.valueOf(page));
    }
}
