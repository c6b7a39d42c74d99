/*
 * Deletes a store comment or a reply for a given user id by passing uId and commentId to the
 * repository's storeCommentDelete.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 删除评论 or 删除回复
 */
public class StoreCommentDeleteUseCase extends UseCase<Object> {

    private String uId;
    private String commentId;
    private CommentRepository mCommentRepository;

    public StoreCommentDeleteUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The order is uId then commentId. Both are strings, so swapping them compiles, and unset
        // values go through as null.
        return mCommentRepository.storeCommentDelete(uId, commentId);
    }
}
