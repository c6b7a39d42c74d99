/*
 * Loads a BannerEntity for one position code from the system repository; callers set the code
 * first, then the Observable is built from it.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 获取BANNER
 */
public class GetBannerUseCase extends UseCase<BannerEntity> {
    private SystemRepository mSystemRepository ;
    /**
     * Position code sent to getBanner; it can be read back through getPosotionCode and is null
     * until set.
     */
    private String posotionCode;
    public GetBannerUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public String getPosotionCode() {
        return posotionCode;
    }

    public void setPosotionCode(String posotionCode) {
        this.posotionCode = posotionCode;
    }

    /**
     * Passes the code stored at call time; changing it afterwards does not change the argument
     * already handed to getBanner.
     */
    @Override
    protected Observable<BannerEntity> buildUseCaseObservable() {
        return this.mSystemRepository.getBanner(posotionCode);
    }
}
