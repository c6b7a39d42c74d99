/*
 * Fetches one page of approvals for a comment through GetCommentApproveListCase and passes the
 * outcome back to the view. Each getApproveList call sets the comment id, page and limit on the
 * one use case and subscribes again. onNext hands the entity to setContent, and onError reports
 * the message through showError. Both error and completion switch loading off. destroy
 * unsubscribes the use case.
 */
package com.telvorix.mars.ui.view.business.comment;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.domain.interactor.comment.GetCommentApproveListCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

/**
 * Class   ： 查看赞列表页面presenter
 */
public class ApproveListPresenter implements ApproveListContract.Presenter{

    /**********赞列表的View**********/
    private ApproveListContract.ApproveListView mApproveListView;
    /**********业务逻辑usecase**********/
    private GetCommentApproveListCase mApproveListCase;

    public ApproveListPresenter (ApproveListContract.ApproveListView view){
        mApproveListView = view;
        // Registers itself with the view here, so the view has its presenter as soon as this
        // constructor returns.
        mApproveListView.setPresenter(this);
        mApproveListCase = new GetCommentApproveListCase();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mApproveListCase.unsubscribe();
    }

    @Override
    public void getApproveList(String commentid, int page, int limit) {
        mApproveListView.showLoading(true);
        mApproveListCase.setCommentid(commentid);
        // Page and limit reach the use case as strings, for example page 1 and limit 20 become "1"
        // and "20".
        mApproveListCase.setPage(String.valueOf(page));
        mApproveListCase.setLimit(String.valueOf(limit));
        mApproveListCase.subscribe(new DefaultErrorSubscriber<CommentApproveListEntity>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mApproveListView.showLoading(false);
                mApproveListView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mApproveListView.showLoading(false);
            }

            @Override
            public void onNext(CommentApproveListEntity approveListEntity) {
                super.onNext(approveListEntity);
                mApproveListView.setContent(approveListEntity);
            }
        });
    }
}
