/*
 * Implements MessageRepository by forwarding message fetches and new-message checks to the message
 * data source from DataSourceFactory.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.MessageRepository;

import rx.Observable;

public class MessageDataRepository implements MessageRepository {
    @Override
    public Observable<MessageRecEntity> getMessage(String page) {
        return DataSourceFactory.getInstance().createMessageDataSource().getMessage(page);
    }

    /**
     * lastTime is passed as a String, unparsed; its format is whatever the data source expects.
     */
    @Override public Observable<CheckNewMessageEntity> checkNewMessage(String lastTime) {
        return DataSourceFactory.getInstance().createMessageDataSource().checkNewMessage(lastTime);
    }
}
