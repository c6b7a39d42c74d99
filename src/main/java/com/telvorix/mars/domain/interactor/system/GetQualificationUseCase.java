/*
 * Queries qualification data as a GetQualificationEntity from ActivityDataRepository using two
 * identifiers, udid and iuid, each set through its own setter before the Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 类描述:获取资格信息 <br>
 */

public class GetQualificationUseCase extends UseCase<GetQualificationEntity> {

    /**
     * Held as the concrete ActivityDataRepository rather than an interface, and created once per
     * instance.
     */
    private ActivityDataRepository mActivityDataRespository;

    private String udid;
    private String iuid;

    public GetQualificationUseCase() {
        this.mActivityDataRespository = new ActivityDataRepository();
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setIuid(String iuid) {
        this.iuid = iuid;
    }

    /**
     * Passes udid then iuid; either one left unset is passed as null.
     */
    @Override
    protected Observable<GetQualificationEntity> buildUseCaseObservable() {
        return this.mActivityDataRespository.getQualification(udid, iuid);
    }
}
