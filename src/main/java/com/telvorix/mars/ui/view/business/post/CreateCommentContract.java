/*
 * Declares the view and presenter pair for the comment-posting screen. The presenter runs city,
 * reward, store and permission lookups and starts posting. The view receives the city list, store
 * list and permission results, along with the loading, error and content calls it inherits from
 * BaseLceView.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;

import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.LinkedHashMap;
import java.util.List;

public interface CreateCommentContract {
    interface View extends BaseLceView<CreateCommentEntity, Presenter> {
        void setCityList(List<CityInfoEntity> list);

        void setStoreList(StoreListRspEntity stores);

        void setPermission(PermissionInfoEntity permission);
    }

    interface Presenter extends BasePresenter {
        void getCityList(int type);

        void getCityReward(int page, int limit);

        void getStoreList(String page, String limit, String longitude, String latitude,
                String city_id, String range_start, String range_end);
        /**
         * pics keeps its entries in insertion order; the presenter shown uses the context to start
         * the background service that sends the post.
         */
        void createStoreComment(String useCase, String storeId, int score, int consume,
                String content, LinkedHashMap<String, String> pics, String ucityid, String uaddress, String ulongitude,
                String ulatitude, String uautoaddress, String shareType, String topic ,Context context);
        void checkPermission(String url);
    }
}
