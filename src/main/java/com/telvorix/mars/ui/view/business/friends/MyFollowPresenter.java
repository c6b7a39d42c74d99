/*
 * Fetches one page of followed users through MyFriendsCase and hands the result to the
 * MyFollowView it was created with. The constructor links itself to the view through setPresenter.
 * getFollowList then sets uid, page and limit on its one case object and subscribes, so each call
 * replaces the previous parameters.
 */
package com.telvorix.mars.ui.view.business.friends;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.domain.interactor.user.MyFriendsCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class MyFollowPresenter implements MyFriendsContract.Presenter{
    public MyFriendsContract.MyFollowView mMyFollowView;
    public MyFriendsCase mMyFriendsCase;


    public MyFollowPresenter(@NonNull MyFriendsContract.MyFollowView myFollowView) {
        mMyFollowView = myFollowView;
        mMyFollowView.setPresenter(this);
        mMyFriendsCase = new MyFriendsCase();
    }

    @Override
    public void getFollowList(String UID, String page, String limit) {
        // Loading is turned off again in onCompleted or onError.
        mMyFollowView.showLoading(true);
        mMyFriendsCase.setUID(UID);
        mMyFriendsCase.setPage(page);
        mMyFriendsCase.setLimit(limit);
        mMyFriendsCase.subscribe(new DefaultErrorSubscriber<FollowInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMyFollowView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMyFollowView.showLoading(false);
                // If doNOTShowErrorDetail(e) returns true, showError is skipped, so the follow
                // fragment's refresh indicator and page rollback are left as they were.
                if(!doNOTShowErrorDetail(e)) {
                    mMyFollowView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(FollowInfoEntity followInfoEntity) {
                super.onNext(followInfoEntity);
                // Null results are dropped before they reach setContent.
                if (null != followInfoEntity) {
                    mMyFollowView.setContent(followInfoEntity);
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
