/*
 * Turns report requests from either screen into use-case calls and routes the results back to its
 * view. The constructor registers itself on the view and creates one instance of each use case,
 * kept for the presenter's life. Each report method sets parameters on its use case, shows loading
 * and subscribes with a DefaultErrorSubscriber. Its callbacks clear loading, forward error
 * messages and pass results to setContent. The lifecycle methods do nothing.
 */
package com.telvorix.mars.ui.view.business.store;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.domain.interactor.store.ReportStoreErrorUseCase;
import com.telvorix.mars.domain.interactor.store.StoreReportCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class StoreReportErrorPresenter implements StoreReportErrorContract.Presenter {

    private StoreReportErrorContract.StoreReportErrorView mStoreReportErrorView;
    private ReportStoreErrorUseCase mReportStoreErrorUseCase;
    private StoreReportCase storeReportCase;

    public StoreReportErrorPresenter(@NonNull StoreReportErrorContract.StoreReportErrorView storeReportErrorView) {
        this.mStoreReportErrorView = storeReportErrorView;
        // Registering here is why the activities can create this object without storing the
        // reference themselves.
        this.mStoreReportErrorView.setPresenter(this);
        this.mReportStoreErrorUseCase = new ReportStoreErrorUseCase();
        this.storeReportCase = new StoreReportCase();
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
    public void reportError(String storeid, String content) {
        mStoreReportErrorView.showLoading(true);
        // The same use case instance serves every call, so each call overwrites the content and
        // store id left by the previous one before subscribing.
        mReportStoreErrorUseCase.setContent(content);
        mReportStoreErrorUseCase.setStoreId(storeid);
        mReportStoreErrorUseCase.subscribe(new DefaultErrorSubscriber<ErrorReportEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mStoreReportErrorView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is cleared on both completion and error, since a subscription ends with
                // one or the other; the exception's message is what the view shows.
                super.onError(e);
                Logger.d("onError" + e.getMessage());
                mStoreReportErrorView.showLoading(false);
                mStoreReportErrorView.showError(e.getMessage());
            }

            @Override
            public void onNext(ErrorReportEntity errorReportEntity) {
                super.onNext(errorReportEntity);
                // Null results are dropped here, and setContent also ignores null.
                if (null != errorReportEntity) {
                    mStoreReportErrorView.setContent(errorReportEntity);
                }
            }
        });
    }

    @Override
    public void reportContent(String storeId, String type, String reason) {
        mStoreReportErrorView.showLoading(true);
        storeReportCase.setStoreId(storeId);
        storeReportCase.setType(type);
        storeReportCase.setReason(reason);
        storeReportCase.subscribe(new DefaultErrorSubscriber<ErrorReportEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mStoreReportErrorView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.d("onError" + e.getMessage());
                mStoreReportErrorView.showLoading(false);
                mStoreReportErrorView.showError(e.getMessage());
            }

            @Override
            public void onNext(ErrorReportEntity object) {
                super.onNext(object);
                // No null check here, unlike reportError; a null result reaches setContent, which
                // ignores it.
                mStoreReportErrorView.setContent(object);
            }
        });
    }
}
