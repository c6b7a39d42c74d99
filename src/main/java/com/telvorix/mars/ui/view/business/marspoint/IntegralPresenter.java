/*
 * Drives the points screen by turning each presenter request into a subscription on a dedicated
 * use case and forwarding the result to the view. The constructor registers itself with the view
 * and reads the stored uid once, so both banner use cases stay fixed to that uid for the
 * presenter's lifetime. Only the list request toggles the loading indicator. The other three
 * report errors through showError and deliver their value through a matching view setter. The
 * lifecycle methods do nothing, so no subscription is cancelled here.
 */
package com.telvorix.mars.ui.view.business.marspoint;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.domain.interactor.point.IgnorePublishCmtBannerUseCase;
import com.telvorix.mars.domain.interactor.point.IntegralUseCase;
import com.telvorix.mars.domain.interactor.point.ShowPublishCmtBannerUseCase;
import com.telvorix.mars.domain.interactor.point.UserPointsUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.SharedPrefUtil;

/**
 * 积分
 */
public class IntegralPresenter implements IntegralContract.Presenter {
    private IntegralContract.IntegralView mIntegralView;
    private IntegralUseCase mIntegralUseCase;
    private UserPointsUseCase mUserPointsUseCase;
    private ShowPublishCmtBannerUseCase mShowPublishCmtBannerUseCase;
    private IgnorePublishCmtBannerUseCase mIgnorePublishCmtBannerUseCase;

    public IntegralPresenter(@NonNull IntegralContract.IntegralView view,Context context) {
        mIntegralView = view;
        // Hands this presenter to the view before any request is made, so the view can call back
        // into it as soon as construction ends.
        mIntegralView.setPresenter(this);
        mIntegralUseCase = new IntegralUseCase();
        mUserPointsUseCase = new UserPointsUseCase();
        // The uid read here is the one both banner requests use, and later changes to the stored
        // uid are not picked up by this presenter.
        String uid = SharedPrefUtil.instance(context).getString("shared_pref_key_uid","");
        mShowPublishCmtBannerUseCase = new ShowPublishCmtBannerUseCase(uid);
        mIgnorePublishCmtBannerUseCase = new IgnorePublishCmtBannerUseCase(uid);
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
    public void getIntegralList(String page, String limit) {
        mIntegralView.showLoading(true);
        // Page and limit are set on the shared use case before subscribing, so each call
        // overwrites the previous call's paging values.
        mIntegralUseCase.setPage(page);
        mIntegralUseCase.setLimit(limit);
        mIntegralUseCase.subscribe(new DefaultErrorSubscriber<IntegralInfoEntity>() {
            @Override
            public void onNext(IntegralInfoEntity integralInfoEntity) {
                super.onNext(integralInfoEntity);
                mIntegralView.setContent(integralInfoEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Loading is cleared on error as well as on completion, because onCompleted is not
                // delivered after onError.
                mIntegralView.showLoading(false);
                mIntegralView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mIntegralView.showLoading(false);
            }
        });
    }

    @Override
    public void getUserPoints() {
        mUserPointsUseCase.subscribe(new DefaultErrorSubscriber<ExplainInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Only the error message is passed on; this request never touches the loading
                // indicator.
                mIntegralView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(ExplainInfoEntity o) {
                super.onNext(o);
                mIntegralView.setUserPoints(o);
            }
        });
    }

    @Override
    public void getShowPublishCmtBanner(String uid) {
        mShowPublishCmtBannerUseCase.subscribe(new DefaultErrorSubscriber<ShowPublishCmtBannerInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mIntegralView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(ShowPublishCmtBannerInfoEntity o) {
                super.onNext(o);
                mIntegralView.setGetPublishCmtResult(o);
            }
        });
    }

    @Override
    public void setIgnorePublishCmtBanner(String uid) {
        // The result string from the ignore request is handed to the view unchanged through
        // setIgnoreResult.
        mIgnorePublishCmtBannerUseCase.subscribe(new DefaultErrorSubscriber<String>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mIntegralView.showError(e.getMessage());
                super.onError(e);
            }

            @Override
            public void onNext(String o) {
                super.onNext(o);
                mIntegralView.setIgnoreResult(o);
            }
        });
    }
}
