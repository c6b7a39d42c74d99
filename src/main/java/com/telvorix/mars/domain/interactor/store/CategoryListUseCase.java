/*
 * Fetches the store category list as a List of CategoryInfoEntity from
 * StoreRepository.categoryList, with no parameters.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import java.util.List;

import rx.Observable;

public class CategoryListUseCase extends UseCase<List<CategoryInfoEntity>>
{
    /**
     * Named for categories, but typed as StoreRepository and filled with StoreDataRepository, the
     * same class the other store use cases create.
     */
    private StoreRepository mCategoryRepository;
    public CategoryListUseCase()
    {
        super();
        this.mCategoryRepository = new StoreDataRepository();
    }
    @Override
    protected Observable<List<CategoryInfoEntity>> buildUseCaseObservable()
    {
        return mCategoryRepository.categoryList();
    }
}
