/*
 * Loads one page of point details per call by setting uid, page and limit on a single use case and
 * subscribing, then pushes the result into the view. The constructor registers itself with the
 * view, so the view holds the presenter once construction returns.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.domain.interactor.point.PointDetailUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class DetailPresenter implements DetailContract.Presenter {

    private DetailContract.DetailView mDetailView;
    private PointDetailUseCase mUseCase;

    public DetailPresenter(DetailContract.DetailView view) {
        mDetailView = view;
        mDetailView.setPresenter(this);
        mUseCase = new PointDetailUseCase();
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
    public void getPointDetailData(String uid, int page, int limit) {
        mDetailView.showLoading(true);
        // The use case is reused, so these setters overwrite the previous request's values before
        // each subscription.
        mUseCase.setUid(uid);
        mUseCase.setPage(page);
        mUseCase.setLimit(limit);
        mUseCase.subscribe(new DefaultErrorSubscriber<IntegralDetailEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading is cleared here too, because an error ends the stream without
                // onCompleted. showError then lets the view roll back its page counter.
                mDetailView.showLoading(false);
                mDetailView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDetailView.showLoading(false);
            }

            @Override
            public void onNext(IntegralDetailEntity integralDetailEntity) {
                super.onNext(integralDetailEntity);
                mDetailView.setContent(integralDetailEntity);
            }
        });
    }

}
