/*
 * Loads one page of a user's comments through a use case and passes the result to the view. The
 * constructor registers itself through setPresenter, so creating it is enough to connect the two.
 * Each getCommentList call sets uid, page and limit on the same use case before subscribing. The
 * view then gets showLoading(true), setContent for each result, and showLoading(false) on
 * completion or on error.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.domain.interactor.comment.PersonalCommentListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class PersonalCommentPresenter implements PersonalCommentContract.Presenter {

    private PersonalCommentListUseCase mUseCase;
    private PersonalCommentContract.View mView;

    public PersonalCommentPresenter(PersonalCommentContract.View view){
        mView = view;
        mView.setPresenter(this);
        mUseCase = new PersonalCommentListUseCase();
    }

    @Override
    public void getCommentList(String uid, int page, int limit) {
        mView.showLoading(true);
        mUseCase.setUid(uid);
        mUseCase.setPage(page);
        mUseCase.setLimit(limit);
        mUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>(){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showLoading(false);
                // The message goes to the view, whose showError rolls back its page counter.
                mView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.showLoading(false);
            }

            @Override
            public void onNext(CommentListEntity commentListEntity) {
                super.onNext(commentListEntity);
                mView.setContent(commentListEntity);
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
