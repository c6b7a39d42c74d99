/*
 * Fetches a ResourceEntity from a ProductsDataRepository, held as the concrete class rather than
 * an interface; no parameters are stored, so each build makes the same getResourceHolder call.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class GetResourceHolderUseCase extends UseCase<ResourceEntity> {
    private ProductsDataRepository productsDataRepository;

    public GetResourceHolderUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    @Override
    protected Observable<ResourceEntity> buildUseCaseObservable() {
        return productsDataRepository.getResourceHolder();
    }
}
