package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 商店评论回复
 */
public class StoreCommentCreateUseCase extends UseCase<Object> {

    private String uId;
    private String content;
    private String commentId;
    private String touId;
    private CommentRepository mCommentRepository;

    public StoreCommentCreateUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    /**
     * Stores into uId, which is the first argument of storeCommentCreate.
     */
    public void setSubCommentId(String uId) {
        this.uId = uId;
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
        // The argument order is uId, content, commentId, touId. All four are strings, so a swap
        // would still compile.
        return mCommentRepository.storeCommentCreate(uId, content, commentId, touId);
    }
}
