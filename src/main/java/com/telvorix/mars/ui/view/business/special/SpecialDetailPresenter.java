/*
 * Drives the special detail screen by running one use case per request and passing each result to
 * the view. The constructor registers the presenter with the view and creates four use cases, and
 * each is reused on every call of its method after its parameters are set. The detail and comment
 * loads turn the loading indicator on, turn it off when the request ends, and report errors;
 * follow changes report only success. destroy drops the view, and every callback checks for that
 * before touching it, so late results are discarded.
 */
package com.telvorix.mars.ui.view.business.special;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.domain.interactor.comment.CommentListUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.domain.interactor.topic.TopicDetailUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class SpecialDetailPresenter implements SpecialDetailContract.Presenter {
    private TopicDetailUseCase mTopicDetailUseCase;
    private CommentListUseCase mCommentListUseCase;
    private FollowCreateUseCase mFollowCreateUseCase;
    private FollowDeleteUseCase mFollowDeleteUseCase;
    /**
     * destroy sets this to null. getSpecialDetailData and getComments dereference it without a
     * check, so they must not be called after destroy.
     */
    private SpecialDetailContract.SpecialView mSpecialView;

    public SpecialDetailPresenter(SpecialDetailContract.SpecialView specialView) {
        this.mSpecialView = specialView;
        // The presenter registers with the view before the use cases are created, so the view must
        // not call into the presenter from inside setPresenter.
        mSpecialView.setPresenter(this);
        mTopicDetailUseCase = new TopicDetailUseCase();
        mCommentListUseCase = new CommentListUseCase();
        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
    }

    @Override
    public void getSpecialDetailData(String SpecialId) {
        this.mSpecialView.showLoading(true);
        // The id is stored on the reused use case and has to be set before subscribe starts the
        // request.
        this.mTopicDetailUseCase.setTopicId(SpecialId);
        this.mTopicDetailUseCase.subscribe(new DefaultErrorSubscriber<SpecialDetailEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSpecialView == null) return;
                // The indicator is turned off on error as well as on completion, so it goes off
                // however the request ends.
                mSpecialView.showLoading(false);
                mSpecialView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mSpecialView == null) return;
                mSpecialView.showLoading(false);
            }

            @Override
            public void onNext(SpecialDetailEntity specialDetailEntity) {
                super.onNext(specialDetailEntity);
                if (mSpecialView == null) return;
                // The detail reaches the view through the base content callback, not through a
                // callback specific to this screen.
                mSpecialView.setContent(specialDetailEntity);
            }
        });
    }

    @Override
    public void getComments(String cityId, String SpecialId, int page, int limit) {
        // This load shares the indicator with the detail load, so whichever request ends first
        // turns it off for both.
        this.mSpecialView.showLoading(true);
        this.mCommentListUseCase.setCityID(cityId);
        this.mCommentListUseCase.setTopicId(SpecialId);
        this.mCommentListUseCase.setPage(page);
        this.mCommentListUseCase.setLimit(limit);
        // Every comment query from this screen uses the fixed type 2.
        this.mCommentListUseCase.setType(2);
        this.mCommentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSpecialView == null) return;
                mSpecialView.showLoading(false);
                mSpecialView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mSpecialView == null) return;
                mSpecialView.showLoading(false);
            }

            @Override
            public void onNext(CommentListEntity commentListEntity) {
                super.onNext(commentListEntity);
                if (mSpecialView == null) return;
                mSpecialView.setComments(commentListEntity);
            }
        });
    }

    @Override
    public void createFollow(String Uid, int specialId) {
        this.mFollowCreateUseCase.setUid(Uid);
        // The type is fixed at FOLLOW_TYPE_TOPIC, the same value deleteFollow uses.
        this.mFollowCreateUseCase.setType(FollowApi.FOLLOW_TYPE_TOPIC);
        this.mFollowCreateUseCase.setFollowId(specialId);
        this.mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Object objects) {
                super.onNext(objects);
                if (mSpecialView == null) return;
                mSpecialView.setCreateFollowResult();
            }
        });
    }

    @Override
    public void deleteFollow(String Uid, int specialId) {
        this.mFollowDeleteUseCase.setUid(Uid);
        // Uses the same uid, follow type and id as createFollow, so the view can switch the follow
        // state on either result.
        this.mFollowDeleteUseCase.setType(FollowApi.FOLLOW_TYPE_TOPIC);
        this.mFollowDeleteUseCase.setFollowId(specialId);
        this.mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(BaseResponse objects) {
                super.onNext(objects);
                if (mSpecialView == null) return;
                mSpecialView.setDeleteFollowResult();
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
        // After this every callback returns early. The use case subscriptions are not cancelled
        // here, so their results are simply dropped.
        mSpecialView = null;
    }
}
