/*
 * Saves an activity draft through the repository and emits a BaseResponse. The edit flag and the
 * entity are stored together, then handed to the repository when the observable is built.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

public class SavePrevActivityUseCase extends UseCase<BaseResponse> {
    private ActivityRepository mActivitiesRepository;
    private ActivityDetailEntity activitiesEntity;
    private boolean isEditMode;

    public SavePrevActivityUseCase() {
        mActivitiesRepository = new ActivityDataRepository();
    }

    public ActivityDetailEntity getActivitiesEntity() {
        return activitiesEntity;
    }

    /**
     * Sets both values in one call so the flag always goes with its entity. Until this runs,
     * isEditMode is false and activitiesEntity is null.
     */
    public void setActivitiesEntity(boolean isEditMode, ActivityDetailEntity activitiesEntity) {
        this.isEditMode = isEditMode;
        this.activitiesEntity = activitiesEntity;
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        // Passes the stored values as they are when subscribe or getBlocking runs.
        return mActivitiesRepository.savePrevActivity(isEditMode, activitiesEntity);
    }
}
