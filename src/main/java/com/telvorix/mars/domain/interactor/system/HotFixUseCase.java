/*
 * Requests hotfix configuration as a HotFixIConfig for a user id and patch version from the system
 * repository; setParams sets both values together.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.HotFixIConfig;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

/**
 * 类描述: 热修复接口<br>
 */

public class HotFixUseCase extends UseCase<HotFixIConfig> {

    /**
     * Typed as the concrete SystemDataRepository rather than the SystemRepository interface used
     * by the other system use cases.
     */
    private SystemDataRepository mSystemRepository;

    private String mUid;
    private String mPatchv;

    public HotFixUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setParams(String uid, String patchv) {
        this.mUid = uid;
        this.mPatchv = patchv;
    }

    /**
     * Passes uid then patch version; unset values go out as null.
     */
    @Override
    protected Observable<HotFixIConfig> buildUseCaseObservable() {
        return this.mSystemRepository.getHotfixConfig(mUid, mPatchv);
    }
}
