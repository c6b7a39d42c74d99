/*
 * Forwards the address screen's three requests to their use cases and routes each result back to
 * the view. Each method sets parameters on a use case and subscribes with a
 * DefaultErrorSubscriber. onNext passes the data to the matching view method, onError sends the
 * exception message to showError, and onCompleted calls showLoading(false). One instance of each
 * use case is held for the presenter's life, so repeated calls reuse it with new parameters, and
 * destroy unsubscribes all three.
 */
package com.telvorix.mars.ui.view.business.post;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.domain.interactor.comment.GetCommentStoreUseCase;
import com.telvorix.mars.domain.interactor.comment.SearchCommentStoreUseCase;
import com.telvorix.mars.domain.interactor.store.SearchStoreUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class SelectAddressPresenter implements SelectAddressContract.Presenter {

    /**
     * Each use case is created once and reused. A new call overwrites the parameters of the
     * previous call on that same instance before subscribing again.
     */
    private SearchStoreUseCase mSearchStoreUseCase = new SearchStoreUseCase();
    private SearchCommentStoreUseCase mSearchCommentStoreUseCase = new SearchCommentStoreUseCase();
    private GetCommentStoreUseCase mGetCommentStoreUseCase = new GetCommentStoreUseCase();
    private SelectAddressContract.View mView;

    /**
     * Registers itself with the view in the constructor; the activity relies on this to obtain
     * mPresenter.
     */
    public SelectAddressPresenter(@NonNull SelectAddressContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getCommentStore(int page, int limit, final String uid) {
        mGetCommentStoreUseCase.setLimit(limit);
        mGetCommentStoreUseCase.setPage(page);
        mGetCommentStoreUseCase.setUid(uid);
        // The result reaches setCommentStore; any failure reaches showError, whose message can be
        // null if the exception carries none.
        mGetCommentStoreUseCase.subscribe(new DefaultErrorSubscriber<CommentedStoreListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(CommentedStoreListEntity storeSearchListEntity) {
                super.onNext(storeSearchListEntity);
                mView.setCommentStore(storeSearchListEntity);
            }
        });
    }

    @Override
    public void searchCommentStore(int page, int limit, String keyword, String latitude, String longitude, String city_id) {
        mSearchCommentStoreUseCase.setPage(page);
        mSearchCommentStoreUseCase.setLimit(limit);
        mSearchCommentStoreUseCase.setKeyword(keyword);
        mSearchCommentStoreUseCase.setLatitude(latitude);
        mSearchCommentStoreUseCase.setLongitude(longitude);
        mSearchCommentStoreUseCase.setCityId(city_id);
        // Results go to setSearchCommentStore, where the view decides whether to replace or append
        // based on its own page counter.
        mSearchCommentStoreUseCase.subscribe(new DefaultErrorSubscriber<StoreSearchListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(StoreSearchListEntity storeSearchListEntity) {
                super.onNext(storeSearchListEntity);
                mView.setSearchCommentStore(storeSearchListEntity);
            }
        });
    }

    @Override
    public void storeSearch(String cityID, String keyword, int page, int limit, int radius) {
        mSearchStoreUseCase.setCityID(cityID);
        mSearchStoreUseCase.setKeyword(keyword);
        mSearchStoreUseCase.setLimit(limit);
        mSearchStoreUseCase.setPage(page);
        mSearchStoreUseCase.setRadius(radius);
        // Results go to setContent rather than a dedicated method. The view appends them to the
        // nearby-store content.
        mSearchStoreUseCase.subscribe(new DefaultErrorSubscriber<StoreSearchListEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showError(e.getMessage());
            }

            @Override
            public void onNext(StoreSearchListEntity storeSearchListEntity) {
                super.onNext(storeSearchListEntity);
                mView.setContent(storeSearchListEntity);
            }
        });
    }

    /**
     * Resume and pause do nothing here; destroy cancels the requests still running.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Called from the activity's onDestroy; unsubscribes all three use cases, whether or not they
     * were ever used.
     */
    @Override
    public void destroy() {
        mSearchStoreUseCase.unsubscribe();
        mSearchCommentStoreUseCase.unsubscribe();
        mGetCommentStoreUseCase.unsubscribe();
    }
}
