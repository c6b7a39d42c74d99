/*
 * Pairs the line detail view with its presenter. The presenter loads a line, follows or unfollows
 * it, deletes it and reports it. It answers through setContent, inherited from BaseLceView, and
 * through the result callbacks declared here.
 */
package com.telvorix.mars.ui.view.business.line;

import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface LineDetailContract {
    interface View extends BaseLceView<LineListInfoEntity, Presenter> {
        void setCreateFollowResult();
        void setDeleteFollowResult();
        void setDeleteLineResult();
        void setDeleteLineError();
        void setReportLine(Object ret);
    }

    interface Presenter extends BasePresenter {
        void getLineDetail(String lineid);

        /**
         * followid carries the line id as a string, which the presenter parses to an int.
         */
        void createFollow(String uid, String followid);
        void deleteFollow(String uid, String followid);

        void deleteLine(String lineid);

        void reportLine(String lineid);
    }
}
