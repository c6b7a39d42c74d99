/*
 * Requests a ShowPublishCmtBannerInfoEntity from ActivityDataRepository.showCmt for one iuid given
 * at construction. IgnorePublishCmtBannerUseCase calls hideCmt on the same repository type with
 * the same kind of iuid argument.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class ShowPublishCmtBannerUseCase extends UseCase<ShowPublishCmtBannerInfoEntity>
{
    private ActivityDataRepository mRepository;
    private String iuid;

    public ShowPublishCmtBannerUseCase(String iuid)
    {
        // A fresh ActivityDataRepository is made for each instance; nothing is injected.
        mRepository = new ActivityDataRepository();
        this.iuid = iuid;
    }

    @Override
    protected Observable<ShowPublishCmtBannerInfoEntity> buildUseCaseObservable()
    {
        return mRepository.showCmt(iuid);
    }
}
