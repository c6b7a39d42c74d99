/*
 * Loads the followed cities through a use case and moves the view through its loading, content and
 * error states. The presenter registers itself on the view when it is built. getFollowCity shows
 * the spinner, then the subscriber passes each result to setContent and hides the spinner on
 * completion or on error. The resume, pause and destroy hooks do nothing.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.domain.interactor.follow.FollowGetCityUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class SelectCollectionCityPresenter implements SelectCollectionCityContract.Presenter {
    private SelectCollectionCityContract.View mView;
    private FollowGetCityUseCase mFollowGetCityUseCase = new FollowGetCityUseCase();
    public SelectCollectionCityPresenter(@NonNull SelectCollectionCityContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void getFollowCity() {
        mView.showLoading(true);
        mFollowGetCityUseCase.subscribe(new DefaultErrorSubscriber<CityFollowEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // The error text is shown only when the base subscriber does not mark this error
                // as one to keep quiet; the spinner is hidden either way.
                if (!doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(CityFollowEntity dataEntity) {
                super.onNext(dataEntity);
                mView.setContent(dataEntity);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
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
