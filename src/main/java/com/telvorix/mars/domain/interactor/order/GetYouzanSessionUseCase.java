/*
 * Fetches a session token as a SessionEntity by calling getYouzanToken on a
 * ProductsDataRepository; nothing is configured beforehand, so every build issues the same call
 * with no arguments.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class GetYouzanSessionUseCase extends UseCase<SessionEntity> {

    private ProductsDataRepository productsDataRepository;

    public GetYouzanSessionUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    @Override
    protected Observable<SessionEntity> buildUseCaseObservable() {
        return productsDataRepository.getYouzanToken();
    }
}
