/*
 * Fetches message data through a MessageApi client: a page of messages and a new-message check.
 * Both take strings and pass through RepositoryUtil.extractData.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.data.net.api.MessageApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class MessageCloudDataSource implements MessageDataSource {
    private MessageApi mMessageApi;

    public MessageCloudDataSource(MessageApi api) {
        mMessageApi = api;
    }

    @Override
    public Observable<MessageRecEntity> getMessage(String page) {
        return RepositoryUtil.extractData(mMessageApi.getMessage(page));
    }

    @Override
    public Observable<CheckNewMessageEntity> checkNewMessage(String lastCheckTime) {
        // lastCheckTime goes to the API unchanged, with no parsing or validation here.
        return RepositoryUtil.extractData(mMessageApi.checkNewMessage(lastCheckTime));
    }
}
