/*
 * Fetches one page of a user's published lines through a use case and passes the outcome to the
 * view. Constructing it registers it with the view through setPresenter. Each getLinesCollections
 * call reuses the same use case, setting uid, page and limit before subscribing. destroy drops the
 * view reference, and every callback checks for that, so results that arrive after the screen is
 * gone are ignored.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.domain.interactor.line.LInePublishedUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class PersonalLinesPresenter implements PersonalLinesContract.Presenter {
    private LInePublishedUseCase mUseCase;
    private PersonalLinesContract.LineView mView;

    public PersonalLinesPresenter(PersonalLinesContract.LineView lineView) {
        mView = lineView;
        mView.setPresenter(this);
        mUseCase = new LInePublishedUseCase();
    }

    @Override
    public void getLinesCollections(int page, int limit, String uid) {
        mView.showLoading(true);
        mUseCase.setUID(uid);
        mUseCase.setPage(page);
        mUseCase.setLimit(limit);
        mUseCase.subscribe(new DefaultErrorSubscriber<LineListRspEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base subscriber still handles the error before this returns early for a
                // destroyed view.
                if (mView == null) return;
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }

            @Override
            public void onNext(LineListRspEntity mLineListRspEntity) {
                super.onNext(mLineListRspEntity);
                if (mView == null) return;
                mView.setContent(mLineListRspEntity);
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
        // Afterwards every callback of a pending request returns without touching the view.
        mView = null;
    }
}
