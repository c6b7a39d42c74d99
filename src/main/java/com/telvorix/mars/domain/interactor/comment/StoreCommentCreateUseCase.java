/*
 * Posts a reply to a store comment. Four setters hold the reply's ids and text, and the build step
 * hands them to the repository's storeCommentCreate in one call.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 商店评论回复
 */
public class StoreCommentCreateUseCase extends UseCase<Object> {

    /**
     * Every field starts as null and no setter checks its input, so any value left unset goes to
     * the repository as null.
     */
    private String subCommentId;
    private String content;
    private String commentId;
    private String touId;
    private CommentRepository mCommentRepository;

    public StoreCommentCreateUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setSubCommentId(String subCommentId) {
        this.subCommentId = subCommentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setTouId(String touId) {
        this.touId = touId;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The argument order is subCommentId, content, commentId, touId. All four are strings, so
        // a swap would still compile.
        return mCommentRepository.storeCommentCreate(subCommentId, content, commentId, touId);
    }
}
