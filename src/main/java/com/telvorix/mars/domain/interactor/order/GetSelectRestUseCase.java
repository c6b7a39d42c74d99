/*
 * Fetches a list of ConditionEntity items for a class name: setClassName stores the name, and the
 * build step passes it to getSelectRest on a ProductsDataRepository.
 */
package com.telvorix.mars.domain.interactor.order;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.repository.ProductsDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import java.util.List;

import rx.Observable;

public class GetSelectRestUseCase extends UseCase<List<ConditionListEntity.ConditionEntity>> {

    private ProductsDataRepository productsDataRepository;

    private String className;

    public GetSelectRestUseCase() {
        productsDataRepository = new ProductsDataRepository();
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    protected Observable<List<ConditionListEntity.ConditionEntity>> buildUseCaseObservable() {
        // The name is read at build time and is null if setClassName was skipped.
        return productsDataRepository.getSelectRest(className);
    }
}
