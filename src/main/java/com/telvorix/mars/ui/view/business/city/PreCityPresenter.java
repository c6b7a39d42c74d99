/*
 * Drives the pre-open city screen with two use cases. One loads the list of cities not yet open,
 * and the other sends a vote for a single city. Each request shows the loading state, passes
 * results to the PreOpenView, and hides loading on completion or error. Error text is shown only
 * when doNOTShowErrorDetail allows it. destroy unsubscribes both use cases and is the only
 * lifecycle hook with a body.
 */
package com.telvorix.mars.ui.view.business.city;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.domain.interactor.system.CityVoteUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.List;

public class PreCityPresenter implements CityContract.PreOpenPresenter {

    private CityContract.PreOpenView mCityView;
    private CityListUseCase mCityListUseCase;
    private CityVoteUseCase mCityVoteUseCase;

    public PreCityPresenter(@NonNull CityContract.PreOpenView cityView) {
        this.mCityView = cityView;
        // Registers this presenter with the view during construction; PreOpenCityActivity relies
        // on this to set its presenter field.
        this.mCityView.setPresenter(this);
        this.mCityListUseCase = new CityListUseCase();
        this.mCityVoteUseCase = new CityVoteUseCase();
    }

    @Override
    public void getPreOpenList(int type) {
        this.mCityView.showLoading(true);
        this.mCityListUseCase.setType(type);
        // Uses DefaultErrorSubscriber, whose base callbacks run through super before the view is
        // updated.
        this.mCityListUseCase.subscribe(new DefaultErrorSubscriber<List<CityInfoEntity>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCityView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCityView.showLoading(false);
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
    public void voteCity(String cityID) {
        this.mCityView.showLoading(true);
        // The city id must be set before subscribe so the request is built for that city.
        this.mCityVoteUseCase.setCityId(cityID);
        this.mCityVoteUseCase.subscribe(new DefaultErrorSubscriber<List<Object>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mCityView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCityView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mCityView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<Object> voteResult) {
                super.onNext(voteResult);
                // The vote result goes to the view unchanged.
                mCityView.setVoteResult(voteResult);
            }
        });
    }

    @Override
    public void recommendCity() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Unsubscribes both use cases so their pending results no longer reach a destroyed view.
     */
    @Override
    public void destroy() {
        mCityListUseCase.unsubscribe();
        mCityVoteUseCase.unsubscribe();
    }
}
