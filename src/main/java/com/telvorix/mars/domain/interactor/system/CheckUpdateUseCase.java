/*
 * Asks the system repository for update information for a version code and exposes the result as
 * an Observable of UpdateInfoEntity.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 类描述: 系统版本检查更新接口 <br>
 */

public class CheckUpdateUseCase extends UseCase<UpdateInfoEntity> {

    private SystemRepository mSystemRepository;

    /**
     * Version code sent with the check; it stays null until setVersionCode is called.
     */
    private String versionCode;

    public CheckUpdateUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Reads versionCode at call time, so it must be set beforehand; a null value is passed to
     * checkUpdate unchanged.
     */
    @Override
    protected Observable<UpdateInfoEntity> buildUseCaseObservable() {
        return this.mSystemRepository.checkUpdate(versionCode);
    }
}
