/*
 * Contract for message reads; both take string arguments and return rx Observables of the message
 * entity types.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;

import rx.Observable;

public interface MessageDataSource {
    Observable<MessageRecEntity> getMessage(String page);//消息列表

    Observable<CheckNewMessageEntity> checkNewMessage(String lastCheckTime);//有无最新系统消息
}
