/*
 * Fetches the explanation URL through a reused use case and hands the result to the view's
 * setContent. The constructor registers with the view, so creating this object is all the view
 * needs to do.
 */
package com.telvorix.mars.ui.view.business.marspoint.explain;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.domain.interactor.point.ExplainUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class ExplainPresenter implements ExplainContract.Presenter {

    private ExplainContract.ExplainView mExplainView;
    private ExplainUseCase mExplainUseCase;

    public ExplainPresenter(@NonNull ExplainContract.ExplainView view) {
        this.mExplainView = view;
        this.mExplainView.setPresenter(this);
        mExplainUseCase = new ExplainUseCase();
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
    public void getExplainUrl(String ID) {
        // Loading is turned off in both onError and onCompleted, covering both ways the request
        // can end.
        mExplainView.showLoading(true);
        // The id stays stored on the shared use case until the next call replaces it.
        mExplainUseCase.setID(ID);
        mExplainUseCase.subscribe(new DefaultErrorSubscriber<ExplainInfoEntity>() {

            @Override
            public void onNext(ExplainInfoEntity explainInfoEntity) {
                super.onNext(explainInfoEntity);
                mExplainView.setContent(explainInfoEntity);
            }

            @Override
            public void onError(Throwable e) {
                // The view is updated before the base error handling runs, the reverse of the
                // order in onNext and onCompleted.
                mExplainView.showLoading(false);
                mExplainView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mExplainView.showLoading(false);
            }
        });
    }
}
