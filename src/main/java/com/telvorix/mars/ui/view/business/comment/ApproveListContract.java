/*
 * Pairs the approval list screen with its presenter: the view receives the presenter and the list
 * results, and the presenter fetches one page of approvals for a comment id.
 */
package com.telvorix.mars.ui.view.business.comment;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * Class   ： view和presenter层契约
 */
public class ApproveListContract {
    interface ApproveListView extends BaseLceView<CommentApproveListEntity, Presenter>{
        void setPresenter(Presenter presenter);
    }
    interface Presenter extends BasePresenter{
        void getApproveList(String commentid, int page, int limit);
    }
}
