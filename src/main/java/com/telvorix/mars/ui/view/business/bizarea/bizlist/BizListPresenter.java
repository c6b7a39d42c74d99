/*
 * Fills a BizListUseCase with the request values and subscribes to it, passing each result to the
 * view's setContent and errors to showError. The constructor registers itself with the view, and
 * the activity relies on that before its first request.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizlist;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.domain.interactor.bizarea.BizListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class BizListPresenter implements BizListContract.Presenter {

    private BizListContract.View mView;
    private BizListUseCase mBizListUseCase;

    public BizListPresenter(BizListContract.View mView) {
        mBizListUseCase = new BizListUseCase();
        this.mView = mView;
        this.mView.setPresenter(this);
    }


    @Override
    public void getBizListByCityId(String cityId, int showStore, int page, int limit) {
        // Loading is switched off again in both onCompleted and onError.
        mView.showLoading(true);
        mBizListUseCase.setCityID(cityId);
        // The single limit argument feeds both limit settings of the use case.
        mBizListUseCase.setLimit1(limit);
        mBizListUseCase.setLimit2(limit);
        mBizListUseCase.setPage(page);
        mBizListUseCase.setShowStores(showStore);
        mBizListUseCase.subscribe(new DefaultErrorSubscriber<BizListRspInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // Errors that doNOTShowErrorDetail flags are not passed on, so the view gets no
                // showError call and keeps its current page number.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(BizListRspInfoEntity bizListRspInfoEntity) {
                super.onNext(bizListRspInfoEntity);
                mView.setContent(bizListRspInfoEntity);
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
