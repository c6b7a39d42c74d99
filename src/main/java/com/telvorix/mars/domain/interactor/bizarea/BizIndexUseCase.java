/*
 * Requests business area index data for a city and a point. The caller sets cityID, the two
 * limits, the coordinates and the radius through setters, and all of them are passed to the
 * repository when the observable is built.
 */
package com.telvorix.mars.domain.interactor.bizarea;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.repository.BizareaDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.BizareaRepository;

import rx.Observable;

public class BizIndexUseCase extends UseCase<BizIndexRspInfoEntity> {

    private BizareaRepository mBizareaRepository;
    private String cityID;
    /**
     * The int and float fields start at 0, so any setter that is skipped sends 0 rather than
     * failing.
     */
    private int limit1;
    private int limit2;
    private float longitude;
    private float latitude;
    private int radius;


    public BizIndexUseCase() {
        this.mBizareaRepository = new BizareaDataRepository();
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setLimit1(int limit1) {
        this.limit1 = limit1;
    }

    public void setLimit2(int limit2) {
        this.limit2 = limit2;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected Observable<BizIndexRspInfoEntity> buildUseCaseObservable() {
        // The argument order must match bizIndex: cityID, limit1, limit2, longitude, latitude,
        // radius. Swapping latitude and longitude would still compile, since both are floats.
        return mBizareaRepository.bizIndex(cityID, limit1, limit2, longitude, latitude, radius);
    }
}
