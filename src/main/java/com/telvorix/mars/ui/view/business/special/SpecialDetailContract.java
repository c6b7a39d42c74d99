/*
 * Pairs the presenter and the view of the special detail screen. The presenter loads the detail
 * and a page of comments, and follows or unfollows a topic; the view gets the detail through its
 * base content contract and has one callback for each of the other results.
 */
package com.telvorix.mars.ui.view.business.special;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class SpecialDetailContract {

    public interface Presenter extends BasePresenter {
        void getSpecialDetailData(String SpecialId);

        void getComments(String cityId, String mTopicId, int page, int limit);

        void createFollow(String uid, int topicId);

        void deleteFollow(String uid, int topicId);
    }

    public interface SpecialView extends BaseLceView<SpecialDetailEntity, SpecialDetailContract.Presenter> {

        void setComments(CommentListEntity commentListEntity);

        void setCreateFollowResult();

        void setDeleteFollowResult();
    }
}
