/*
 * Fetches the system configuration as a ConfigInfoEntity, going through the activity repository
 * rather than the system repository that most neighbouring use cases call.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

public class GetConfigUseCase extends UseCase<ConfigInfoEntity> {

    private ActivityRepository mActivityRepository;

    public GetConfigUseCase() {
        this.mActivityRepository = new ActivityDataRepository();
    }

    /**
     * Takes no parameters and returns getSystemConfig's Observable directly.
     */
    @Override
    protected Observable<ConfigInfoEntity> buildUseCaseObservable() {
        return this.mActivityRepository.getSystemConfig();
    }
}
