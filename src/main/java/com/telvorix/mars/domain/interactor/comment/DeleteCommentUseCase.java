/*
 * Deletes one comment by id through the comment repository, passing the id from setCommentId
 * unchanged, or null if it was never set.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

public class DeleteCommentUseCase extends UseCase<Object> {

    private String commentId;
    /**
     * Set to a CommentDataRepository in the constructor and never replaced.
     */
    private CommentRepository mCommentRepository;

    public DeleteCommentUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        return mCommentRepository.deleteComment(commentId);
    }
}
