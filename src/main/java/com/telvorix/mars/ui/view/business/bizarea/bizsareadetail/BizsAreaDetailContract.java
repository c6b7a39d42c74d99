/*
 * Groups the view and presenter interfaces for the business area detail screens: the area header
 * with follow actions, the store list with its filter conditions, and the two comment lists, which
 * share one presenter type.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class BizsAreaDetailContract {

    /**
     * Besides the area details, this view receives the results of the Presenter's follow and
     * unfollow calls.
     */
    interface BizView extends BaseLceView<BizInfoEntity,Presenter> {
        void setCreateFollowResult();
        void setDeleteFollowResult();
    }

    interface Presenter extends BasePresenter {
        void getBizDetail(String bizId);
        /**
         * The biz id is passed through unchanged as the follow request's follow id.
         */
        void createFollow(String cUid,int cBizId);
        void deleteFollow(String cUid,int cBizId);
    }

    /**
     * view
     */
    interface StoresView extends BaseLceView<StoreListRspEntity,StoresPresenter> {

        void setCategoryContent(ConditionListEntity condListEntity);

        void setPopData(int typeFunction,int position,ConditionListEntity.ConditionEntity child);

        void setConditionName(int typeFunction,String name);
    }

    /**
     * presenter
     */
    interface StoresPresenter extends BasePresenter {
        void getStoreLists(int page, int limit, String level,
                           String bizAreaId, String categoryId, String orderBy, String cityid);

        void getCondList(String bizsId);
    }

    /**
     * view
     */
    interface AllCommentsView extends BaseLceView<CommentListEntity,CommentsPresenter> {

    }

    /**
     * view
     */
    interface AttestationCommentsView extends BaseLceView<CommentListEntity,CommentsPresenter> {

    }

    /**
     * presenter
     */
    interface CommentsPresenter extends BasePresenter {
        /**
         * Both comment methods take the same arguments, and the implementation passes bizId,
         * isAuth, page and limit straight into the request.
         */
        void getAllCommentList(String bizId,int isAuth,int page,int limit);

        void getAttestationCommentList(String bizId,int isAuth,int page,int limit);
    }
}
