package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;

import rx.Observable;

public interface MessageRepository {
    /**
     * timestamp is a string. getMessage also takes a single params string.
     */
    Observable<CheckNewMessageEntity> checkNewMessage(String timestamp);

    Observable<MessageRecEntity> getMessage(String params);
}
