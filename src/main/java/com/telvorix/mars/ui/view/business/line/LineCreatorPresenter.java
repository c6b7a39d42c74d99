/*
 * Drives the line-creation screen by loading the city list and, 20 at a time, the stores of a city
 * through asynchronous use cases, then handing results and errors to the view. mPage keeps the
 * last requested page across calls. mCityID, set by setCityID, decides which city name is put
 * first in the list sent to setCityListContent, so setCityID has to come before setCityList for
 * that to take effect. The loading indicator is switched on before a store request and off again
 * on completion or error.
 */
package com.telvorix.mars.ui.view.business.line;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.store.StoreListEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.domain.interactor.store.StoreListByCityIDUseCase;
import com.telvorix.mars.domain.interactor.system.CityListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

public class LineCreatorPresenter implements LineCreatorContract.Presenter {
    private LineCreatorContract.View mView;
    private StoreListByCityIDUseCase mStoreListUseCase;
    private CityListUseCase mCityListUseCase;
    private String mCityID;
    /**
     * Last page requested; starts at 1 and is changed only by setStoreList and by its error
     * handler.
     */
    private int mPage = 1;
    /**
     * Cached from the most recent successful setCityList response; getCityList returns null until
     * one arrives.
     */
    private List<CityInfoEntity> mCityList;

    public LineCreatorPresenter(@NonNull LineCreatorContract.View view){
        mView = view;
        mView.setPresenter(this);
        mStoreListUseCase = new StoreListByCityIDUseCase();
        mCityListUseCase = new CityListUseCase();
    }
    @Override
    public void setCityID(String city_id) {
        mCityID = city_id;
    }

    /**
     * Fixed sort code passed as order_by on every store list request.
     */
    private final int fOrderBy = 2;
    @Override
    public void setStoreList(Integer city_id, boolean isfirstpage) {
        mView.showLoading(true);
        // true resets the counter to 1; false moves it on first, so after pages 1 and 2 a false
        // call asks for 3. The counter moves before the request is sent and steps back if a later
        // page fails.
        final int page = isfirstpage ? (mPage = 1) : (++mPage);
        mStoreListUseCase.setPage(page);
        mStoreListUseCase.setLimit(20);
        mStoreListUseCase.setCity_id(city_id);
        mStoreListUseCase.setOrder_by(fOrderBy);
        mStoreListUseCase.subscribe(new DefaultErrorSubscriber<StoreListEntity>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Steps back only if no other call has moved the counter since; e.g. a failed
                // page-3 request sets mPage to 2, but if another call has already pushed it to 4
                // the counter is left alone.
                if (page > 1 && mPage == page) {
                    mPage = page - 1;
                }
                mView.showLoading(false);
                // Errors that the base subscriber's doNOTShowErrorDetail flags are not shown to
                // the user.
                if(!doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(StoreListEntity storeListEntity) {
                super.onNext(storeListEntity);
                // The flag reads the shared counter at delivery time rather than the local page,
                // so it reflects whichever call changed mPage last.
                mView.setContent(storeListEntity, mPage == 1);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }
        });
    }

    @Override
    public void setCityList(int type) {
        mCityListUseCase.setType(type);
        mCityListUseCase.subscribe(new DefaultErrorSubscriber<List<CityInfoEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(!doNOTShowErrorDetail(e)) {
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<CityInfoEntity> cityInfoEntities) {
                super.onNext(cityInfoEntities);
                ArrayList<String> dataset = new ArrayList<>();
                // The name of the city whose id equals mCityID is inserted at index 0 and the
                // others keep response order; if several match, the last one seen ends up first,
                // and if mCityID is null nothing moves.
                for (CityInfoEntity item : cityInfoEntities){
                    if(item.getId().equals(mCityID)){
                        dataset.add(0,item.getName());
                    }else{
                        dataset.add(item.getName());
                    }
                }
                // The cached list and the entity list handed to the view keep the response order;
                // only the name list is reordered.
                mCityList = cityInfoEntities;
                mView.setCityListContent(dataset);
                mView.setCityListEntityContent(cityInfoEntities);
            }
        });
    }

    @Override
    public List<CityInfoEntity> getCityList() {
        return mCityList;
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
