/*
 * Fetches a StoreListRspEntity from StoreRepository.getStoreList, filtered by the level,
 * categoryId, bizAreaId, orderBy, city and paging values set through setters. Each field is read
 * only when buildUseCaseObservable runs, so the setters must be called before it.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreListUseCase extends UseCase<StoreListRspEntity>
{
    private StoreRepository mStoreRepository;
    private String level;
    private String categoryId;
    private String bizAreaId;
    private String orderBy;
    /**
     * page is an int while limit and the ids are Strings, so an unset page sends 0 and an unset
     * String sends null.
     */
    private int page;
    private String limit;
    private String cityId;

    public StoreListUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }
    public void setLevel(String level)
    {
        this.level = level;
    }
    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }
    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }
    public void setBizAreaId(String bizAreaId)
    {
        this.bizAreaId = bizAreaId;
    }
    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setPage(int page)
    {
        this.page = page;
    }
    public void setLimit(String limit)
    {
        this.limit = limit;
    }

    @Override
    protected Observable<StoreListRspEntity> buildUseCaseObservable()
    {
        // The argument order is level, categoryId, bizAreaId, orderBy, page, limit, cityId, which
        // puts cityId last although it is the second field set.
        return mStoreRepository.getStoreList(level,categoryId,bizAreaId,orderBy,page,limit,cityId);
    }
}
