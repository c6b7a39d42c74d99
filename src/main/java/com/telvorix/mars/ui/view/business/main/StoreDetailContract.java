/*
 * Defines both sides of the store detail screen's view–presenter pair: the presenter starts each
 * request, and the view gets each result back through its own setter.
 */
package com.telvorix.mars.ui.view.business.main;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.model.store.SignInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface StoreDetailContract {
    /**
     * Store info arrives through the content callback inherited from BaseLceView; these methods
     * carry the other results.
     */
    interface View extends BaseLceView<StoreInfoEntity, Presenter> {

        void setSignResult(SignInfoEntity result);

        void setCreateFollowResult(Object result);

        void setDeleteFollowResult(BaseResponse result);

        void setHandpickedComments(CommentListEntity comments,boolean isMore);

        void setCommonComments(CommentListEntity comments);

        void setActivityList(ActivitySubListEntity activityList);

        void setChangeCommentType(Object result);

        void setYouzanList(YouzanProductListEntity list);
    }

    interface Presenter extends BasePresenter{

        void SignIn(String uid, int storeId, double longitude, double latitude);

        void createFollow(String uid,int type,int followId);

        void deleteFollow(String uid,int type,int FollowId);

        void getInfo(String id,int isShort);

        /**
         * type picks the view callback in the presenter: 1 goes to setHandpickedComments, 2 to
         * setCommonComments, and any other value is dropped.
         */
        void getCommentLists(String storeId, String cityId, int type,int showComments, int page, int limit);

        void changeCommentType(int type,String id);

        void getYouzanList(String storeId,int rows,int page);
        /**
         * curPage and limit are ints here but reach the use case as strings.
         */
        void getActivityListCollections(String startTime, String endTime, String activityId, int curPage,int limit, String cityId,String storeId);


    }
}
