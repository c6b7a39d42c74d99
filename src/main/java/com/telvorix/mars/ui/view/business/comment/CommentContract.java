/*
 * Pairs the comment screen's presenter requests with the view callbacks that receive their
 * results. The presenter loads reply pages, approvers and comment details, and deletes or creates
 * replies. The view is handed the matching entities or raw results through its set methods.
 * CommentAdapter calls setToUIdType to report which user and reply was tapped.
 */
package com.telvorix.mars.ui.view.business.comment;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class CommentContract {
    interface Presenter extends BasePresenter {
        void getStoreCommentList(String commentId, int page, int limit,
                                 boolean isLoad);

        void getApproveList(String commentId, String page, String limit);

        void getCommentInfo(String commentId);

        void deleteComment(String usearId, String commentId);

        void createComment(String subCommentId, String content,
                           String commentId, String touId);

    }

    interface CommentView extends BaseLceView<CommentRspEntity, Presenter> {
        void setCommentDetail(CommentInfoEntity commentEntity);

        void setApproveList(CommentApproveListEntity entity);

        void setCommentData(CommentRspEntity commentData, boolean isRefresh);

        void setCreateResult(Object o);

        void setDeleteResult(Object o);

        /**
         * position is the reply's index in the adapter's reply list, and type is
         * CommentActivity.TYPE_NAME or TYPE_CONTENT as CommentAdapter sends it.
         */
        void setToUIdType(String uid, String nickname, String id, String
                content, int position, int type);
    }
}
