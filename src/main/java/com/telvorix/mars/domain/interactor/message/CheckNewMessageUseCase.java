/*
 * Asks whether new messages exist since a given time, returning a CheckNewMessageEntity;
 * setLastTime stores that time as a string, and the build step passes it to a
 * MessageDataRepository.
 */
package com.telvorix.mars.domain.interactor.message;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.repository.MessageDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.MessageRepository;

import rx.Observable;

public class CheckNewMessageUseCase extends UseCase<CheckNewMessageEntity> {
    private MessageRepository mMessageRepository;
    private String mLastTime;

    public CheckNewMessageUseCase() {
        mMessageRepository = new MessageDataRepository();
    }

    public void setLastTime(String lastCreateTime) {
        this.mLastTime = lastCreateTime;
    }

    @Override
    protected Observable<CheckNewMessageEntity> buildUseCaseObservable() {
        // The time string is passed as given, with no parsing, and is null if setLastTime was not
        // called.
        return mMessageRepository.checkNewMessage(mLastTime);
    }
}
