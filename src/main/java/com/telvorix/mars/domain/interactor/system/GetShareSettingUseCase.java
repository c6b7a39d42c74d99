/*
 * Retrieves a single ShareEntity for one code from ActivityDataRepository; setCode stores the code
 * and it is read when the Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.utils.greendao.ShareEntity;

import rx.Observable;

public class GetShareSettingUseCase extends UseCase<ShareEntity> {

    private ActivityDataRepository mActivityDataRespository;

    /**
     * Null until setCode is called.
     */
    private String code;

    public GetShareSettingUseCase() {
        this.mActivityDataRespository = new ActivityDataRepository();
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Forwards the currently stored code to getShareSetting.
     */
    @Override
    protected Observable<ShareEntity> buildUseCaseObservable() {
        return this.mActivityDataRespository.getShareSetting(code);
    }
}
