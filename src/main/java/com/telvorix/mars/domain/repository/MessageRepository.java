package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;

import rx.Observable;

public interface MessageRepository {
    /**
     * lastTime is a string. getMessage also takes a single page string.
     */
    Observable<CheckNewMessageEntity> checkNewMessage(String lastTime);

    Observable<MessageRecEntity> getMessage(String page);
}
