/*
 * Queries stores for a coordinate pair, city and range bounds, with paging. It passes seven string
 * values unchanged to the store repository and returns its StoreListRspEntity observable.
 */
package com.telvorix.mars.domain.interactor.store;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.repository.StoreDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.StoreRepository;

import rx.Observable;

/**
 * Stores around a position, within a distance range.
 */
public class GetStoreListUseCase extends UseCase<StoreListRspEntity> {

    private StoreRepository mStoreRepository;
    private String page;
    private String limit;
    private String longitude;
    private String latitude;
    private String cityid;
    /**
     * Range bounds are strings passed without parsing, so nothing here checks that start is not
     * above end.
     */
    private String rangeStart;
    private String rangeEnd;

    public GetStoreListUseCase() {
        mStoreRepository = new StoreDataRepository();
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    @Override
    protected Observable<StoreListRspEntity> buildUseCaseObservable() {
        // Longitude precedes latitude here, and all seven values are null unless set; they are
        // read only at build time.
        return mStoreRepository.getStoreList(page, limit, longitude, latitude, cityid, rangeStart, rangeEnd);
    }
}
