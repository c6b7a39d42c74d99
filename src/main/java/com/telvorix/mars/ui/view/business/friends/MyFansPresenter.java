/*
 * Fetches one page of fans through MyFansCase and passes the outcome to the MyFansView it was
 * built with. The constructor registers itself on the view. getFansList then sets the uid, page
 * and limit on the one case object before subscribing, so each call replaces the previous
 * parameters.
 */
package com.telvorix.mars.ui.view.business.friends;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.domain.interactor.user.MyFansCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

 public class MyFansPresenter implements MyFriendsContract.FansPresenter{

     public MyFriendsContract.MyFansView mMyFansView;
     public MyFansCase mMyFansCase;

     public MyFansPresenter(@NonNull MyFriendsContract.MyFansView myFansView){
         mMyFansView = myFansView;
         mMyFansView.setPresenter(this);
         mMyFansCase = new MyFansCase();
     }

    @Override
    public void getFansList(String UID, String page, String limit) {
        // Loading is switched off again in onCompleted or onError.
        mMyFansView.showLoading(true);
        mMyFansCase.setUID(UID);
        mMyFansCase.setPage(page);
        mMyFansCase.setLimit(limit);
        mMyFansCase.subscribe(new DefaultErrorSubscriber<FollowInfoEntity>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMyFansView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMyFansView.showLoading(false);
                // When doNOTShowErrorDetail(e) returns true, showError is not called, so the
                // view's error handling, including its page rollback, does not run for that error.
                if(!doNOTShowErrorDetail(e)) {
                    mMyFansView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(FollowInfoEntity followInfoEntity) {
                super.onNext(followInfoEntity);
                // Null results are dropped, so setContent only ever receives a non-null entity.
                if (null != followInfoEntity) {
                    mMyFansView.setContent(followInfoEntity);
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
