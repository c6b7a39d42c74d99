/*
 * Loads the city list through a use case and pushes the loading state, content or error to the
 * home view. It wires itself into the view on construction. Every resume starts a new load, and
 * destroy ends the subscription.
 */
package com.telvorix.mars.ui.view.business.home;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    private CityListUseCase mCityListUseCase;
    private HomeContract.HomeView mHomeView;
    public HomePresenter(@NonNull HomeContract.HomeView homeView) {
        mHomeView = homeView;
        mHomeView.setPresenter(this);
        mCityListUseCase = new CityListUseCase();
    }

    @Override
    public void cityList(int type) {
        // Loading is turned off in both onCompleted and onError, so the spinner stops on success
        // and on failure.
        mHomeView.showLoading(true);
        mCityListUseCase.setType(type);
        mCityListUseCase.subscribe(new DefaultErrorSubscriber<List<CityInfoEntity>>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mHomeView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mHomeView.showLoading(false);
                // The error text is shown only when doNOTShowErrorDetail returns false for this
                // exception.
                if (!doNOTShowErrorDetail(e)) {
                    mHomeView.showError(e.getMessage());
                }
             }

            @Override
            public void onNext(List<CityInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                mHomeView.setContent(cityInfoEntities);
            }
        });
    }

    @Override
    public void resume() {
        cityList(1);
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Unsubscribes, so no callbacks reach the view after it is destroyed.
        mCityListUseCase.unsubscribe();
    }
}
