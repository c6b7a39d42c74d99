/*
 * Loads the country and area list for a country view and hands it to that view. The constructor
 * registers this presenter with the view and creates the use case. countryList turns the loading
 * indicator on, subscribes a subscriber that passes the list to setContent, and turns loading off
 * on completion or error. The subscriber is kept in a field so that destroy can unsubscribe it;
 * resume and pause do nothing.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.user.CountryAndAreInfoEntity;
import com.telvorix.mars.domain.interactor.system.CountryInfoCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class CountryAndAeraPresenter implements RegisterContract.CountryPresenter {

    @NonNull
    private RegisterContract.CountryView mCountryView;
    @NonNull
    private CountryInfoCase mCountryInfoCase;
    /**
     * Holds the subscriber from the latest countryList call. It is null before the first call and
     * after destroy.
     */
    private DefaultErrorSubscriber<List<CountryAndAreInfoEntity>> mCountrySubscriber;

    public CountryAndAeraPresenter(@NonNull RegisterContract.CountryView countryView) {
        mCountryView = countryView;
        mCountryView.setPresenter(this);
        mCountryInfoCase = new CountryInfoCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // The null check lets destroy run safely when countryList was never called, or when
        // destroy is called twice.
        if (mCountrySubscriber != null) {
            mCountrySubscriber.unsubscribe();
            mCountrySubscriber = null;
        }
    }

    @Override
    public void countryList() {
        mCountryView.showLoading(true);

        mCountrySubscriber = new DefaultErrorSubscriber<List<CountryAndAreInfoEntity>>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Loading is switched off on both completion and error, so the indicator is
                // cleared whichever way the stream ends.
                mCountryView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCountryView.showLoading(false);
            }

            @Override
            public void onNext(List<CountryAndAreInfoEntity> countryAndAreInfoEntities) {
                super.onNext(countryAndAreInfoEntities);
                mCountryView.setContent(countryAndAreInfoEntities);
            }
        };
        mCountryInfoCase.subscribe(mCountrySubscriber);
    }
}
