/*
 * Fetches one page of a user's comments from the comment repository, selected by uid, page, limit
 * and a numeric comment type, all forwarded unchanged.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * A user's comments, of the given list type (0 when not set).
 */
public class PersonalCommentListUseCase extends UseCase<CommentListEntity> {

    private CommentRepository mCommentRepository;
    private String uid;
    /**
     * Page and limit are ints passed as is, 0 if unset.
     */
    private int page;
    private int limit;
    private int commenttype;

    public PersonalCommentListUseCase() {
        mCommentRepository = new CommentDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCommenttype(int commenttype) {
        this.commenttype = commenttype;
    }

    @Override
    protected Observable<CommentListEntity> buildUseCaseObservable() {
        // Values are read at this moment, so a setter called after building does not affect the
        // returned observable.
        return mCommentRepository.personalCommentList(uid, page, limit, commenttype);
    }
}
