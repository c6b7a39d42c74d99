/*
 * Reports back to the server for one push message, sending its task id and message id through the
 * activity repository and returning the BaseResponse observable.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import rx.Observable;

/**
 * Tells the server a push message has arrived.
 */
public class SendPushFeedBack extends UseCase<BaseResponse> {

    private ActivityRepository mActivityRepository;
    private String taskId;
    private String messageId;

    public SendPushFeedBack() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected Observable<BaseResponse> buildUseCaseObservable() {
        // Task id precedes message id, as the repository expects; either is null if its setter was
        // skipped.
        return mActivityRepository.sendPushFeedBack(taskId, messageId);
    }
}
