/*
 * Fetches a page of stores and a list of filter conditions for a business-area detail view, and
 * pushes the results and the loading state back to that view. Both requests follow the same
 * pattern. The loading indicator is turned on and a use case is subscribed; the indicator is
 * hidden again on completion or error, and each emitted result goes to the view. The two use cases
 * live as long as the presenter, so their parameters persist between calls.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.domain.interactor.bizarea.GetConditionListUseCase;
import com.telvorix.mars.domain.interactor.store.StoreListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class BizsAreaDetailStorePresenter implements BizsAreaDetailContract.StoresPresenter {
    private BizsAreaDetailContract.StoresView mStoresView;
    private StoreListUseCase mStoreListUseCase;
    private GetConditionListUseCase mGetCondListUseCase;


    /**
     * Registers itself with the view before creating the use cases, so constructing the presenter
     * is all that is needed to wire it to the view.
     */
    public BizsAreaDetailStorePresenter(BizsAreaDetailContract.StoresView storesView) {
        mStoresView = storesView;
        mStoresView.setPresenter(this);
        mStoreListUseCase = new StoreListUseCase();
        mGetCondListUseCase = new GetConditionListUseCase();
    }

    @Override
    public void getStoreLists(int page, int limit, final String level, final String bizAreaId,
                              String categoryId, final String orderBy, String cityid) {
        // Every filter is set on the shared use case before subscribing, so each call overwrites
        // the previous request's page, limit, area, category, city, level and order. The limit is
        // passed on as a string.
        mStoresView.showLoading(true);
        mStoreListUseCase.setPage(page);
        mStoreListUseCase.setLimit(String.valueOf(limit));
        mStoreListUseCase.setBizAreaId(bizAreaId);
        mStoreListUseCase.setCategoryId(categoryId);
        mStoreListUseCase.setCityId(cityid);
        mStoreListUseCase.setLevel(level);
        mStoreListUseCase.setOrderBy(orderBy);
        mStoreListUseCase.subscribe(new DefaultErrorSubscriber<StoreListRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mStoresView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mStoresView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mStoresView.showLoading(false);
            }

            @Override
            public void onNext(StoreListRspEntity storeListRspEntity) {
                super.onNext(storeListRspEntity);
                mStoresView.setContent(storeListRspEntity);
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

    @Override
    public void getCondList(String bizID) {
        mGetCondListUseCase.setBizId(bizID);
        mStoresView.showLoading(true);
        mGetCondListUseCase.subscribe(new DefaultErrorSubscriber<ConditionListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mStoresView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mStoresView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mStoresView.showLoading(false);
            }

            @Override
            public void onNext(ConditionListEntity conditionListEntity) {
                super.onNext(conditionListEntity);
                mStoresView.setCategoryContent(conditionListEntity);
            }
        });
    }
}
