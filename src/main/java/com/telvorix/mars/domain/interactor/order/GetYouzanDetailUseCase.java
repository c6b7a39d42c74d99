/*
 * Loads one product's details as a YouzanProductDetailEntity: setSkn stores the skn string, and
 * the build step passes it to getYouzanProductsDetail on a ProductsDataRepository.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class GetYouzanDetailUseCase extends UseCase<YouzanProductDetailEntity> {

    private ProductsDataRepository productsDataRepository;

    private String skn;

    public GetYouzanDetailUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    public void setSkn(String skn) {
        this.skn = skn;
    }

    @Override
    protected Observable<YouzanProductDetailEntity> buildUseCaseObservable() {
        // The skn is read at build time, so setSkn must run first; otherwise null is passed.
        return productsDataRepository.getYouzanProductsDetail(skn);
    }
}
