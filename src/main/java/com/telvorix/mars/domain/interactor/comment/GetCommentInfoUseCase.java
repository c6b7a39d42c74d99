/*
 * Loads one comment's details as a CommentInfoEntity by forwarding the id given to setCommentid to
 * the repository's getCommentInfo.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 获取评论体
 */
public class GetCommentInfoUseCase extends UseCase<CommentInfoEntity> {

    private String commentid;
    private CommentRepository mCommentRepository;

    public GetCommentInfoUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    @Override
    protected Observable<CommentInfoEntity> buildUseCaseObservable() {
        // The id is not checked, so an unset id reaches the repository as null.
        return mCommentRepository.getCommentInfo(commentid);
    }
}
