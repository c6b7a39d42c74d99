/*
 * Runs an address search through one use case that lasts as long as the presenter, and passes the
 * results to the view. searchAddress stores the key and coordinates on the use case and
 * subscribes. onNext hides loading and hands the list to setContent. onError hides loading and
 * shows the message unless the subscriber helper suppresses it. destroy unsubscribes the use case;
 * the activity calls it from onDestroy.
 */
package com.telvorix.mars.ui.view.business.post;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.domain.interactor.system.SearchAddressUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class SearchAddressPresenter implements SearchAddressContract.Presenter {

    private SearchAddressContract.View mView;

    /**
     * A single instance is reused for every search, and its setters overwrite the previous key and
     * coordinates.
     */
    private SearchAddressUseCase mUseCase = new SearchAddressUseCase();

    public SearchAddressPresenter(@NonNull SearchAddressContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void searchAddress(String key,String lat,String log) {
        mView.showLoading(true);
        mUseCase.setKey(key);
        mUseCase.setLatitude(lat);
        mUseCase.setLongitude(log);
        mUseCase.subscribe(new DefaultErrorSubscriber<List<AddressSearchEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }
            @Override
            public void onNext(List<AddressSearchEntity> address) {
                super.onNext(address);
                mView.showLoading(false);
                // The list goes to the view as it arrives; the adapter copies it and treats null
                // as an empty result.
                mView.setContent(address);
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
        // Unsubscribing stops the callbacks from reaching the view after the activity is
        // destroyed.
        mUseCase.unsubscribe();
    }


}
