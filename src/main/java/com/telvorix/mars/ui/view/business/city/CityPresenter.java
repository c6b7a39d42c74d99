/*
 * Loads the open city list for a CityView. The constructor creates a CityListUseCase and registers
 * this presenter with the view. getCityList shows the loading state, sets the requested type and
 * subscribes. It then pushes each result to the view's setContent and hides loading again on
 * completion or error. The remaining contract methods have empty bodies.
 */
package com.telvorix.mars.ui.view.business.city;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.DefaultSubscriber;

import java.util.List;

public class CityPresenter implements CityContract.Presenter {

    private CityContract.CityView mCityView;
    private CityListUseCase mCityListUseCase;

    public CityPresenter(@NonNull CityContract.CityView cityView) {
        this.mCityView = cityView;
        // The view gets its presenter here, during construction, so the view can call it as soon
        // as this constructor returns.
        this.mCityView.setPresenter(this);
        this.mCityListUseCase = new CityListUseCase();
    }

    @Override
    public void getCityList(int type) {
        // Loading is turned off again in both onCompleted and onError, so either ending clears the
        // indicator.
        this.mCityView.showLoading(true);
        this.mCityListUseCase.setType(type);
        this.mCityListUseCase.subscribe(new DefaultSubscriber<List<CityInfoEntity>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCityView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCityView.showLoading(false);
                // An error message reaches the view only when doNOTShowErrorDetail does not filter
                // that throwable.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mCityView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<CityInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                mCityView.setContent(cityInfoEntities);
            }
        });
    }

    @Override
    public void showCityDetail(String cityID) {

    }

    @Override
    public void showMoreCity() {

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
