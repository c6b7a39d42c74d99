package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.model.line.LineCreatorReqEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * Contract between the moment list screen and its presenter. The target id is passed through
 * unchanged with each follow or unfollow call.
 */
public interface MomentContract {
    interface Presenter extends BasePresenter {
        void momentList(String yohoId, int page, int limit);    //list

        void createUserFollow(String yohoId, int toUId);     //收藏 达人

        void deleteUserFollow(String yohoId, int toUId);     //取消收藏 达人

        void createStoreFollow(String yohoId, int followId);     //收藏 商铺

        void deleteStoreFollow(String yohoId, int followId);     //取消收藏 商铺

        void createLine(@NonNull LineCreatorReqEntity req); //创建路线
        //列表加载失败时执行操作
        void initFailUseCase(Context mContext);

        void stopAllService(Context mContext);
    }

    /**
     * Receives FollowListRspEntity through the load, content and error callbacks. It also reacts
     * to store and user favourite changes by user id and target id.
     */
    interface View extends BaseLceView<FollowListRspEntity, Presenter> {

        void addFavStore(String uid, int toID);

        void delFavStore(String uid, int toID);

        void addFavUser(String uid, int toID);

        void delFavUser(String uid, int toID);
    }
}
