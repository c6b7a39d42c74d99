/*
 * Pairs the message list view, which receives a MessageRecEntity for each page, with a presenter
 * that loads one numbered page per call.
 */
package com.telvorix.mars.ui.view.business.message;

import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class MessageContract {

    interface MessageView extends BaseLceView<MessageRecEntity, Presenter> {
    }

    interface Presenter extends BasePresenter {
        void getMessage(int page);
    }
}
