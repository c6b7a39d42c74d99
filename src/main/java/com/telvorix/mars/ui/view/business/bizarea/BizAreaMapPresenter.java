/*
 * Loads one page of a business area's stores through StoreListUseCase and passes the response to
 * the view, switching the view's loading state around the request. The constructor links the pair
 * by registering itself with the view through setPresenter, so the caller need not keep the new
 * object.
 */
package com.telvorix.mars.ui.view.business.bizarea;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.domain.interactor.store.StoreListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class BizAreaMapPresenter implements BizAreaMapContract.BizAreaMapPresenter {
    private BizAreaMapContract.BizAreaMapView mBizAreaMapView;
    private StoreListUseCase mStoreListUseCase;

    public BizAreaMapPresenter(@NonNull BizAreaMapContract.BizAreaMapView bizAreaMapView) {
        mBizAreaMapView = bizAreaMapView;
        mBizAreaMapView.setPresenter(this);
        // One use case per presenter; each request overwrites its parameters.
        mStoreListUseCase = new StoreListUseCase();
    }

    @Override
    public void getStoreListByCityId(String cityId, String orderBy, int page, String limit) {

    }

    @Override
    public void getStoreListByBizAreaId(String bizAreaId, String orderBy, int page, String limit) {
        mBizAreaMapView.showLoading(true);
        // All parameters are set on the use case before subscribe, which starts the request with
        // them.
        mStoreListUseCase.setBizAreaId(bizAreaId);
        mStoreListUseCase.setOrderBy(orderBy);
        mStoreListUseCase.setPage(page);
        mStoreListUseCase.setLimit(limit);
        mStoreListUseCase.subscribe(new DefaultErrorSubscriber<StoreListRspEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mBizAreaMapView.showLoading(false);
            }

            @Override
            public void onNext(StoreListRspEntity storeListRspEntity) {
                // Loading is hidden before setContent, because setContent may close the activity
                // when the list is empty.
                mBizAreaMapView.showLoading(false);
                mBizAreaMapView.setContent(storeListRspEntity);
                super.onNext(storeListRspEntity);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden on failure too, and the error itself goes to
                // DefaultErrorSubscriber.
                mBizAreaMapView.showLoading(false);
                super.onError(e);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
