/*
 * Fetches one page of a store's fans and feeds the outcome back to the view. The constructor
 * registers the presenter with the view and creates one use case that every request reuses; each
 * request stores store id, page and limit on it, then subscribes. Loading is hidden on completion
 * or error, errors go to showError, and only non-null results reach setContent.
 */
package com.telvorix.mars.ui.view.business.store;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.telvorix.mars.data.model.store.StoreFansInfoEntity;
import com.telvorix.mars.domain.interactor.store.StoreFansUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class StoreFansPresenter implements StoreFansContract.Presenter {

    private StoreFansContract.StoreFansView             mStoreFansView;
    private StoreFansUseCase                            mStoreFansCase;

    public StoreFansPresenter(@NonNull StoreFansContract.StoreFansView mStoreFansView) {
        this.mStoreFansView = mStoreFansView;
        this.mStoreFansView.setPresenter(this);
        mStoreFansCase = new StoreFansUseCase();
    }

    @Override
    public void getStoreFansList(int storeID, int page, int limit) {

        // The three setters must run before subscribe, because the shared use case holds only the
        // most recent values.
        mStoreFansView.showLoading(true);
        mStoreFansCase.setStoreID(storeID);
        mStoreFansCase.setPage(page);
        mStoreFansCase.setLimit(limit);
        mStoreFansCase.subscribe(new DefaultErrorSubscriber<StoreFansInfoEntity>() {
            @Override
            public void onCompleted() {
                mStoreFansView.showLoading(false);
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mStoreFansView.showLoading(false);
                mStoreFansView.showError(e.getMessage());
                Logger.d("onError" + e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(StoreFansInfoEntity storeFansInfoEntity) {
                super.onNext(storeFansInfoEntity);
                // A null result is skipped, so the view gets neither setContent nor showError for
                // it.
                if (storeFansInfoEntity != null) {
                    mStoreFansView.setContent(storeFansInfoEntity);
                }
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
