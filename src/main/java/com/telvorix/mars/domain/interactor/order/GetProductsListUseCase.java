/*
 * Fetches one page of goods from the products repository, with page and limit held as strings and
 * passed through without conversion.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ProductsRepository;

import rx.Observable;

/**
 * A page of goods.
 */
public class GetProductsListUseCase extends UseCase<ProductListEntity> {

    private ProductsRepository mProductsRepository;
    private String page;
    private String limit;

    public GetProductsListUseCase() {
        mProductsRepository = new ProductsDataRepository();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<ProductListEntity> buildUseCaseObservable() {
        // Both strings, such as "1" and "10", are read at build time and are null if their setters
        // were skipped.
        return mProductsRepository.getGoodsList(page, limit);
    }
}
