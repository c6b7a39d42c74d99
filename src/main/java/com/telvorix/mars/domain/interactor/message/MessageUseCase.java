/*
 * Loads a page of messages as a MessageRecEntity from a MessageDataRepository, with setPage
 * choosing the page.
 */
package com.telvorix.mars.domain.interactor.message;

import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.data.repository.MessageDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.MessageRepository;

import rx.Observable;

public class MessageUseCase extends UseCase<MessageRecEntity> {
    private MessageRepository mMessageRepository;
    private int page;

    public MessageUseCase() {
        mMessageRepository = new MessageDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected Observable<MessageRecEntity> buildUseCaseObservable() {
        // The repository takes the page as a string, so the int is converted here; page 3 goes out
        // as "3", and an unset page as "0".
        return mMessageRepository.getMessage(String.valueOf(page));
    }
}
