/*
 * Loads per-city product info as a list of CityProductInfo by calling getYouzanCityProductNum on a
 * ProductsDataRepository; there are no setters, so each build sends the same request with no
 * arguments.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import java.util.List;

import rx.Observable;

public class GetYouzanCityProductUseCase extends UseCase<List<CityProductInfo>> {

    private ProductsDataRepository productsDataRepository;

    public GetYouzanCityProductUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    @Override
    protected Observable<List<CityProductInfo>> buildUseCaseObservable() {
        return productsDataRepository.getYouzanCityProductNum();
    }
}
