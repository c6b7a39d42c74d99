/*
 * Turns the view's search requests into subscriptions to two use cases, geocoder suggestions and
 * keyword store lookup, and hands each result back to the view. The constructor registers itself
 * with the view, so the view has its presenter as soon as construction returns. Each request turns
 * loading on, sets the use case's parameters and subscribes; loading is turned off on completion
 * or error, and the error message goes to the view unless the base subscriber's check suppresses
 * it. The lifecycle hooks do nothing.
 */
package com.telvorix.mars.ui.view.business.city;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.domain.interactor.system.GetGeocoderListCase;
import com.telvorix.mars.domain.interactor.system.GetKeyStoreUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class CityAddressPresenter implements CityAddressContract.CityPresenter {
    private CityAddressContract.CityAddressView mCityView;
    /**
     * Each use case is created once and reused, so every request overwrites the parameters of the
     * one before.
     */
    private GetGeocoderListCase getGeocoderListCase;
    private GetKeyStoreUseCase getKeyStoreUseCase;

    public CityAddressPresenter(@NonNull CityAddressContract.CityAddressView cityView) {
        mCityView = cityView;
        mCityView.setPresenter(this);
        getGeocoderListCase = new GetGeocoderListCase();
        getKeyStoreUseCase = new GetKeyStoreUseCase();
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
    public void getCityAddressList(String key,float longitude,float latitude) {
        mCityView.showLoading(true);
        getGeocoderListCase.setKey(key);
        getGeocoderListCase.setLongitude(longitude);
        getGeocoderListCase.setLatitude(latitude);
        // Each call subscribes a new subscriber, so each request delivers its own results to the
        // view.
        getGeocoderListCase.subscribe(new DefaultErrorSubscriber<List<CityAddressEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCityView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCityView.showLoading(false);
                // The message is passed on only when doNOTShowErrorDetail returns false for this
                // error.
                if (!doNOTShowErrorDetail(e)) {
                    mCityView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<CityAddressEntity> cityListEntity) {
                super.onNext(cityListEntity);
                // The list goes to the view unchanged; the adapter empties itself for a null or
                // empty list.
                mCityView.setContent(cityListEntity);
            }
        });
    }

    @Override
    public void getStoreList(String cityid,String key) {
        mCityView.showLoading(true);
        getKeyStoreUseCase.setKey(key);
        getKeyStoreUseCase.setCityid(cityid);
        // Same flow as the address request, with results sent to setStoreList instead of
        // setContent.
        getKeyStoreUseCase.subscribe(new DefaultErrorSubscriber<List<StoreItemEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mCityView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCityView.showLoading(false);
                if (!doNOTShowErrorDetail(e)) {
                    mCityView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<StoreItemEntity> storeListEntity) {
                super.onNext(storeListEntity);
                // A null or empty list here makes the adapter show only the create row.
                mCityView.setStoreList(storeListEntity);
            }
        });
    }


}
