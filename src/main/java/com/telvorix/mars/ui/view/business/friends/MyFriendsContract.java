/*
 * Pairs each friends list screen with its presenter: Presenter and MyFollowView for follows,
 * FansPresenter and MyFansView for fans. Both views are BaseLceView over FollowInfoEntity and add
 * no methods of their own. Each is typed so that setPresenter takes the matching presenter.
 */
package com.telvorix.mars.ui.view.business.friends;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class MyFriendsContract {
    interface Presenter extends BasePresenter{
        void getFollowList(String UID,String page,String limit);
    }

    interface MyFollowView extends BaseLceView<FollowInfoEntity,Presenter>{

    }

    interface FansPresenter extends BasePresenter{
        void getFansList(String UID,String page,String limit);
    }

    interface MyFansView extends BaseLceView<FollowInfoEntity,FansPresenter>{

    }
}
