/*
 * Deletes one activity by id and emits the server's BaseResponse.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

public class DeleteActivityUseCase extends UseCase<BaseResponse> {

    private ActivityRepository mActivityRepository;
    private String id;

    public DeleteActivityUseCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        // id has no getter and is read only here. setId must come before subscribe or getBlocking,
        // or null is sent.
        return mActivityRepository.deleteActivity(id);
    }
}
