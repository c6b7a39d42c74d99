/*
 * Registers a push token for a user and city with the system repository through setGeTuiToken;
 * setParams stores the three values and they are read when the Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 类描述:设置个推token <br>
 */

public class GeTuiUseCase extends UseCase<Object> {

    private SystemRepository mSystemRepository;

    private String mUid;
    private String mToken;
    private String mCityId;

    public GeTuiUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    /**
     * Sets all three values in one call; any passed as null stay null and are forwarded that way.
     */
    public void setParams(String uid, String token, String cityid) {
        this.mUid = uid;
        this.mToken = token;
        this.mCityId = cityid;
    }

    /**
     * Passes uid, token and city id in that order.
     */
    @Override
    protected Observable<Object> buildUseCaseObservable() {
        return this.mSystemRepository.setGeTuiToken(mUid, mToken, mCityId);
    }
}
