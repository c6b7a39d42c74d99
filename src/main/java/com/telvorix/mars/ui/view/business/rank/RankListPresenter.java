/*
 * Fetches the overall or weekly ranking for a rank view and hands the result to that view. The
 * constructor registers the presenter with the view through setPresenter and creates one use case
 * for each ranking. getRankAll and getRankWeek both show loading, subscribe, and deliver a
 * non-null RankEntity to the same setContent. destroy unsubscribes both use cases.
 */
package com.telvorix.mars.ui.view.business.rank;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.domain.interactor.topic.RankAllUseCase;
import com.telvorix.mars.domain.interactor.topic.RankWeekUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class RankListPresenter implements RankContract.RankPresenter {
    public RankContract.RankAllView mRankAllView;
    public RankAllUseCase mRankAllUseCase;
    public RankWeekUseCase mRankWeekUseCase;

    public RankListPresenter(@NonNull RankContract.RankAllView mRankAll) {
        mRankAllView = mRankAll;
        mRankAllView.setPresenter(this);

        mRankAllUseCase = new RankAllUseCase();
        mRankWeekUseCase = new RankWeekUseCase();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Both use cases are unsubscribed, since either may still have a request running.
        mRankAllUseCase.unsubscribe();
        mRankWeekUseCase.unsubscribe();
    }

    @Override
    public void getRankAll() {
        // The loading indicator is cleared on both completion and error, so it does not stay on
        // after a failed request.
        mRankAllView.showLoading(true);
        mRankAllUseCase.subscribe(new DefaultErrorSubscriber<RankEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mRankAllView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRankAllView.showLoading(false);
                // The error text reaches the view only when doNOTShowErrorDetail returns false for
                // this error; the loading indicator is hidden either way.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mRankAllView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(RankEntity rankEntity) {
                super.onNext(rankEntity);
                // A null result is skipped, so the view keeps its current content.
                if (rankEntity != null) {
                    mRankAllView.setContent(rankEntity);
                }
            }
        });
    }

    @Override
    public void getRankWeek() {
        // Same flow as getRankAll but with the weekly use case, and the result goes to the same
        // setContent.
        mRankAllView.showLoading(true);
        mRankWeekUseCase.subscribe(new DefaultErrorSubscriber<RankEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mRankAllView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRankAllView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mRankAllView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(RankEntity rankEntity) {
                super.onNext(rankEntity);
                if (rankEntity != null) {
                    mRankAllView.setContent(rankEntity);
                }
            }
        });
    }
}
