/*
 * Requests a verification graphic from the products repository, typed as a plain Object.
 * setIdentiFy stores the origin page, which is the only argument passed when the observable is
 * built.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class IdentifyImageCase extends UseCase<Object> {
    private ProductsDataRepository productsDataRepository;

    private String mFromPage;

    /**
     * The repository is created once per instance here and serves every build.
     */
    public IdentifyImageCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    public void setIdentiFy(String fromPage) {
        mFromPage = fromPage;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        return productsDataRepository.getVerifiedGraphic(mFromPage);
    }
}
