/*
 * Loads paged comment lists for one business area into one of two views, the all-users list or the
 * certified-users list. Each constructor takes one view, registers itself as that view's presenter
 * and creates a use case for that list only, so an instance serves just the list method that
 * matches its view. Both list methods set the same request fields and differ only in which view
 * and use case they use.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.domain.interactor.comment.CommentListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class BizsAreaDetailCommentPresenter implements BizsAreaDetailContract.CommentsPresenter{

    private BizsAreaDetailContract.AllCommentsView mAllCommentsView;
    private BizsAreaDetailContract.AttestationCommentsView mAttestationCommentsView;
    private CommentListUseCase mAllCommentListUseCase;
    private CommentListUseCase mAttestationCommentListUseCase;


    public BizsAreaDetailCommentPresenter(BizsAreaDetailContract.AllCommentsView view) {
        mAllCommentsView = view;
        mAllCommentsView.setPresenter(this);

        mAllCommentListUseCase = new CommentListUseCase();
    }


    public BizsAreaDetailCommentPresenter(BizsAreaDetailContract.AttestationCommentsView view) {
        mAttestationCommentsView = view;
        mAttestationCommentsView.setPresenter(this);

        mAttestationCommentListUseCase = new CommentListUseCase();
    }

    @Override
    public void getAllCommentList(String bizId, int isAuth, int page, int limit) {
        // The loading indicator is turned off again in onCompleted or onError, whichever ends the
        // request.
        mAllCommentsView.showLoading(true);

        // The same use case instance is reused for every page, so every request field is set again
        // on each call, with city, topic and store left as empty strings.
        mAllCommentListUseCase.setCityID("");       //城市id
        mAllCommentListUseCase.setTopicId("");      //话题id
        mAllCommentListUseCase.setStoreId("");      //store id
        mAllCommentListUseCase.setBizId(bizId);       //bizid
        mAllCommentListUseCase.setType(2);
        mAllCommentListUseCase.setShowComments(0);
        mAllCommentListUseCase.setIsAuth(isAuth);
        mAllCommentListUseCase.setPage(page);        //页码
        mAllCommentListUseCase.setLimit(limit);         //每页请求条数

        // Results arrive through the subscriber: onNext hands the list to the view, and the error
        // text is shown only when doNOTShowErrorDetail returns false for the throwable.
        mAllCommentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAllCommentsView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mAllCommentsView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mAllCommentsView.showLoading(false);
            }

            @Override
            public void onNext(CommentListEntity commentListEntity) {
                super.onNext(commentListEntity);
                mAllCommentsView.setContent(commentListEntity);
            }
        });


    }

    @Override
    public void getAttestationCommentList(String bizId, int isAuth, int page, int limit) {
        // Same flow as getAllCommentList, but with the certified-users view and use case; isAuth
        // is taken from the caller here too.
        mAttestationCommentsView.showLoading(true);

        mAttestationCommentListUseCase.setCityID("");       //城市id
        mAttestationCommentListUseCase.setTopicId("");      //话题id
        mAttestationCommentListUseCase.setStoreId("");      //store id
        mAttestationCommentListUseCase.setBizId(bizId);       //bizid
        mAttestationCommentListUseCase.setType(2);
        mAttestationCommentListUseCase.setShowComments(0);
        mAttestationCommentListUseCase.setIsAuth(isAuth);
        mAttestationCommentListUseCase.setPage(page);        //页码
        mAttestationCommentListUseCase.setLimit(limit);         //每页请求条数

        mAttestationCommentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mAttestationCommentsView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    mAttestationCommentsView.showError(e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mAttestationCommentsView.showLoading(false);
            }

            @Override
            public void onNext(CommentListEntity commentListEntity) {
                super.onNext(commentListEntity);
                mAttestationCommentsView.setContent(commentListEntity);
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
