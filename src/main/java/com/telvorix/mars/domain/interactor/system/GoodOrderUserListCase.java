/*
 * Passes a goods id and a page window to the activity repository's ordered-user list when the
 * observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Users who have ordered a good.
 */
public class GoodOrderUserListCase extends UseCase<FollewActivityUserEntity> {

    private ActivityRepository mActivityRepository;
    private String goodsId;
    /**
     * Page and limit are strings here, not ints as in SearchStoreUseCase, so callers pass the
     * numbers already formatted, e.g. "1" and "20"; unset ones go as null.
     */
    private String page;
    private String limit;

    public GoodOrderUserListCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<FollewActivityUserEntity> buildUseCaseObservable() {
        return mActivityRepository.getGoodOrderUserList(goodsId, page, limit);
    }
}
