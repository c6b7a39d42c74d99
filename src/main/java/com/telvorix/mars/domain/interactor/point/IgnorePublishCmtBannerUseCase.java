/*
 * Wraps ActivityDataRepository.hideCmt for one iuid fixed at construction, and emits the String
 * result through the UseCase Observable.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class IgnorePublishCmtBannerUseCase extends UseCase<String>
{
    private ActivityDataRepository mRepository;
    private String iuid;

    public IgnorePublishCmtBannerUseCase(String iuid)
    {
        mRepository = new ActivityDataRepository();
        this.iuid = iuid;
    }

    @Override
    protected Observable<String> buildUseCaseObservable()
    {
        // iuid cannot change after construction, so a different value needs a new instance.
        return mRepository.hideCmt(iuid);
    }
}
