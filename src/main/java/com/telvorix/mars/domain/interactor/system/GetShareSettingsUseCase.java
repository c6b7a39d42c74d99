/*
 * Returns a list of ShareEntity for one group code from ActivityDataRepository, where the
 * single-setting variant returns just one entity for one code.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

import rx.Observable;

/**
 * 类描述: 获取某一分组的全部分享设置信息<br>
 */

public class GetShareSettingsUseCase extends UseCase<List<ShareEntity>> {

    private ActivityDataRepository mActivityDataRespository;

    private String groupCode;

    public GetShareSettingsUseCase() {
        this.mActivityDataRespository = new ActivityDataRepository();
    }

    /**
     * Although it has the same name as the single-setting setter, it stores a group code.
     */
    public void setCode(String groupCode) {
        this.groupCode = groupCode;
    }

    /**
     * Passes the stored group code to getShareSettings, or null if setCode was never called.
     */
    @Override
    protected Observable<List<ShareEntity>> buildUseCaseObservable() {
        return this.mActivityDataRespository.getShareSettings(groupCode);
    }
}
