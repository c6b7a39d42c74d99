/*
 * Drives the category page's data loading: each request method configures one of three use cases
 * and subscribes with a callback object that relays the outcome to the view. The constructor hands
 * the presenter to the view through setPresenter before any request can be made, so the view can
 * call back into it. Every request turns the loading indicator on, and turns it off again on
 * completion or on error. Results go to the view setter that matches the request: trading areas,
 * the store list or the filter conditions. destroy() unsubscribes all three use cases, while
 * resume() and pause() do nothing.
 */
package com.telvorix.mars.ui.view.business.category;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.domain.interactor.bizarea.BizListUseCase;
import com.telvorix.mars.domain.interactor.bizarea.GetConditionListUseCase;
import com.telvorix.mars.domain.interactor.store.StoreListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

/**
 * @Description 分类页的Presenter
 */
public class CategoryStorePresenter implements CategoryStoreContract.Presenter {

    /**
     * Trading-area requests always ask for page 1 and pass 50 as both of the use case's limits.
     */
    private static final int PAGE = 1;
    private static final int LIMIT_COUNT = 50;

    private CategoryStoreContract.CategoryStoresView mCategoryStoresView;
    /**
     * The use cases are created once and reused for every call, so values set on them in one call
     * stay in place until a later call overwrites them.
     */
    private BizListUseCase mBizListUseCase;
    private StoreListUseCase mStoreListUseCase;
    private GetConditionListUseCase mCondListUseCase;

    public CategoryStorePresenter(CategoryStoreContract.CategoryStoresView categoryStoresView) {
        mCategoryStoresView = categoryStoresView;
        mCategoryStoresView.setPresenter(this);
        mBizListUseCase = new BizListUseCase();
        mStoreListUseCase = new StoreListUseCase();
        mCondListUseCase = new GetConditionListUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // All three use cases are unsubscribed, since any one of them may still have a request
        // running when the page is torn down.
        mBizListUseCase.unsubscribe();
        mStoreListUseCase.unsubscribe();
        mCondListUseCase.unsubscribe();
    }

    @Override
    public void getTradingArea(String cityID) {
        // Loading is switched on before the use case is configured, and only the completion or
        // error callback switches it off again.
        mCategoryStoresView.showLoading(true);
        mBizListUseCase.setCityID(cityID);
        mBizListUseCase.setLimit1(LIMIT_COUNT);
        mBizListUseCase.setLimit2(LIMIT_COUNT);
        mBizListUseCase.setPage(PAGE);
        mBizListUseCase.setShowStores(1);
        // Completion and error both clear the loading indicator, so it is cleared whichever way
        // the request ends.
        mBizListUseCase.subscribe(new DefaultErrorSubscriber<BizListRspInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCategoryStoresView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCategoryStoresView.showLoading(false);
                // An error message reaches the view only when doNOTShowErrorDetail returns false
                // for that throwable; otherwise the error just ends the loading state.
                if (!doNOTShowErrorDetail(e)) {
                    mCategoryStoresView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(BizListRspInfoEntity bizListRspInfoEntity) {
                super.onNext(bizListRspInfoEntity);
                // Each emitted response is passed on to the view as it arrives.
                mCategoryStoresView.setContent(bizListRspInfoEntity);
            }
        });
    }

    @Override
    public void getStoreLists(int page, int limit, String level, String bizAreaId, String categoryId, String orderBy) {
        mCategoryStoresView.showLoading(true);
        // Every filter and paging value is overwritten on each call, so nothing carries over from
        // the previous store-list query.
        mStoreListUseCase.setPage(page);
        // The use case takes the limit as a string, so a limit of 20 is sent as "20".
        mStoreListUseCase.setLimit(String.valueOf(limit));
        mStoreListUseCase.setBizAreaId(bizAreaId);
        mStoreListUseCase.setCategoryId(categoryId);
        mStoreListUseCase.setLevel(level);
        mStoreListUseCase.setOrderBy(orderBy);
        mStoreListUseCase.subscribe(new DefaultErrorSubscriber<StoreListRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCategoryStoresView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mCategoryStoresView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCategoryStoresView.showLoading(false);
            }

            @Override
            public void onNext(StoreListRspEntity storeListRspEntity) {
                super.onNext(storeListRspEntity);
                // Store-list results go to setBizContent, not to setContent, which receives the
                // trading-area data.
                mCategoryStoresView.setBizContent(storeListRspEntity);
            }
        });
    }

    @Override
    public void getCondList(String bizID) {
        // Only the business-area id is set here, so the condition list depends on nothing but
        // bizID.
        mCondListUseCase.setBizId(bizID);
        mCategoryStoresView.showLoading(true);
        mCondListUseCase.subscribe(new DefaultErrorSubscriber<ConditionListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCategoryStoresView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mCategoryStoresView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCategoryStoresView.showLoading(false);
            }

            @Override
            public void onNext(ConditionListEntity conditionListEntity) {
                super.onNext(conditionListEntity);
                // The condition list is handed over whole, and the view builds its filter options
                // from it.
                mCategoryStoresView.setCondList(conditionListEntity);
            }
        });
    }
}
