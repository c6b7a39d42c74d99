/*
 * Fetches a SessionEntity through getYohoProfile on a ProductsDataRepository; the use case takes
 * no input and passes the fixed argument "0" on every build.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class GetYohoProfileUseCase extends UseCase<SessionEntity> {
    private ProductsDataRepository productsDataRepository;

    public GetYohoProfileUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    @Override
    protected Observable<SessionEntity> buildUseCaseObservable() {
        return productsDataRepository.getYohoProfile("0");
    }
}
