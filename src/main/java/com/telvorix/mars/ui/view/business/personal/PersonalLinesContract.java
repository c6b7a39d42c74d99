/*
 * Pairs the published-lines screen with its presenter: the view receives LineListRspEntity pages,
 * and the presenter loads one page by page number, page size and user id.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class PersonalLinesContract {
    public interface LineView extends BaseLceView<LineListRspEntity, Presenter> {
    }

    public interface Presenter extends BasePresenter {
        void getLinesCollections(int mPage, int pGE_SIZE, String mUid);
    }
}
