/*
 * Pairs the comment list screen with its presenter: the view takes CommentListEntity results, and
 * the presenter loads one page of a user's comments by uid, page and limit.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class PersonalCommentContract {

    public interface View extends BaseLceView<CommentListEntity,Presenter>{

        void setCommentList(CommentListEntity comments);
    }

    public interface Presenter extends BasePresenter{

        void getCommentList(String uid,int page,int limit);
    }
}
