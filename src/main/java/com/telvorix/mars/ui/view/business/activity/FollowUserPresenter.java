/*
 * Presents the paged user list: it sets paging inputs on one reused GoodOrderUserListCase and
 * forwards the results to the view. The constructor hands itself to the view through setPresenter.
 * destroy drops the view, and every callback checks for that, so responses arriving after the
 * screen is gone are ignored.
 */
package com.telvorix.mars.ui.view.business.activity;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.domain.interactor.system.GoodOrderUserListCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class FollowUserPresenter implements FollowUsersContract.Presenter {
    private FollowUsersContract.FollowUsersView mView;
    private GoodOrderUserListCase mGoodOrderUserListCase;

    public FollowUserPresenter(FollowUsersContract.FollowUsersView view) {
        mView = view;
        mView.setPresenter(this);
        mGoodOrderUserListCase = new GoodOrderUserListCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getGoodOrderUserList(String goodsId, String page, String limit) {
        // mView is used here without a null check, so this must not be called after destroy, or it
        // throws a NullPointerException.
        mView.showLoading(true);
        // Page, limit and goods id are stored on the shared use case just before subscribe, and a
        // later call overwrites them.
        mGoodOrderUserListCase.setPage(page);
        mGoodOrderUserListCase.setLimit(limit);
        mGoodOrderUserListCase.setGoodsId(goodsId);
        mGoodOrderUserListCase.subscribe(new DefaultErrorSubscriber<FollewActivityUserEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.showLoading(false);
                mView.showError(e.getMessage());
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mView == null) return;
                mView.showLoading(false);
            }
            @Override
            public void onNext(FollewActivityUserEntity users) {
                super.onNext(users);
                if (mView == null) return;
                mView.setContent(users);
            }
        });
    }
}
