/*
 * Fetches a StoreListEntity page for a city from StoreRepository.storeListInfo. Four int fields
 * (page, limit, city_id, order_by) each have a getter and setter. They are read when
 * buildUseCaseObservable runs, so callers set them first.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreListEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

public class StoreListByCityIDUseCase extends UseCase<StoreListEntity>
{
    private StoreRepository mStoreRepository;
    private int page;
    private int limit;
    private int city_id;
    private int order_by;

    public int getPage()
    {
        return page;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getCity_id()
    {
        return city_id;
    }

    public void setCity_id(int city_id)
    {
        this.city_id = city_id;
    }

    public int getOrder_by()
    {
        return order_by;
    }

    public void setOrder_by(int order_by)
    {
        this.order_by = order_by;
    }

    public StoreListByCityIDUseCase()
    {
        super();
        this.mStoreRepository = new StoreDataRepository();
    }

    @Override
    protected Observable<StoreListEntity> buildUseCaseObservable()
    {
        // The fourth and fifth arguments are always null, so this class never supplies them. For
        // example, page 1, limit 20, city_id 5 and order_by 0 produce storeListInfo(1, 20, 5,
        // null, null, 0).
        return mStoreRepository.storeListInfo(page,limit,city_id,null,null,order_by);
    }
}
