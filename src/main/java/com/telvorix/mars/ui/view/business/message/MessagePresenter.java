/*
 * Loads one page of messages through a reused use case and passes it to the view's setContent. The
 * constructor registers itself with the view, so the view can call getMessage as soon as this
 * object exists.
 */
package com.telvorix.mars.ui.view.business.message;

import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.domain.interactor.message.MessageUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class MessagePresenter implements MessageContract.Presenter {
    private MessageContract.MessageView mMessageView;
    private MessageUseCase mMessageUseCase;

    public MessagePresenter(MessageContract.MessageView mMessageView){
        this.mMessageView = mMessageView;
        this.mMessageView.setPresenter(this);
        mMessageUseCase = new MessageUseCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMessage(int page) {
        // Loading is cleared in both onError and onCompleted.
        mMessageView.showLoading(true);
        // This page number overwrites the one left on the shared use case by the previous call.
        mMessageUseCase.setPage(page);
        mMessageUseCase.subscribe(new DefaultErrorSubscriber<MessageRecEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMessageView.showLoading(false);
                // Errors flagged by doNOTShowErrorDetail are not passed to showError. The view
                // then neither shows a toast nor steps its page counter back.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mMessageView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMessageView.showLoading(false);
            }

            @Override
            public void onNext(MessageRecEntity o) {
                super.onNext(o);
                mMessageView.setContent(o);
            }
        });
    }
}
