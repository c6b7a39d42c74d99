/*
 * Declares the model-view-presenter contract for the activity screens: Presenter methods take
 * query inputs such as city and tag ids, keywords, page indexes and sizes, and a date range, and
 * each loaded result reaches the screen through the matching View setter. The View is typed to
 * this Presenter through BaseLceView, whose content type here is FollowListRspEntity.
 */
package com.telvorix.mars.ui.view.business.main;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface ActivityContract {
    interface View extends BaseLceView<FollowListRspEntity, ActivityContract.Presenter> {
        void setActivityClassify(List<ClassifyEntity> mClassifies);
        void setMyActivityList(ActivitySubListEntity mSubListInfo);
        void setActivityList(ActivitySubListEntity subLists);
        void setActivityDetail(ActivityDetailEntity activityDetail);
        void setStoreInfo(StoreInfoEntity store);
        void setFollewActivityUsers(FollewActivityUserEntity users);
        void setUserCollectionActivities(ActivitySubListEntity subList);
        /**
         * Collect and cancel-collect results arrive as plain Object, so an implementation has to
         * know the runtime type before using them.
         */
        void setCollectActivityResult(Object result);
        void setCancelCollectActivityResult(Object result);
    }

    interface Presenter extends BasePresenter {
        void getActivityClassify(String cityId, String tagId, String pagesize);
        void getMyActivityList(String tid, int activityPageLimit, int activityPageSize);
        /**
         * Start and end are passed as strings, so their format is something the caller and the
         * presenter must agree on.
         */
        void getActivityListCollections(String cityId, String tagId, String keyword, int currentPage, int activityPageSize, String start, String end);
        void getActivityDetialsCollections(String userId, String activityId);
        /**
         * Unlike the other user ids in this contract, getStoreInfo takes the user id as an int.
         */
        void getStoreInfo(String store_id, int userId);
        void getFollewActivityUsers(String tid,String limit);
        void getActivityDetialsNotCheckCollections(String userId, String activityId);
        void getUserCollectionActivities(String userId, int activityPageIndex, int size, String keyword);
        void collectActivity(String tid, String storeId);
        void cancelCollectActivity(String tid, String storeId);
        }
}
