/*
 * Pages through the stores one user has commented on by passing page, limit and uid to the comment
 * repository and returning its CommentedStoreListEntity observable.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * Stores a user has commented on.
 */
public class GetCommentStoreUseCase extends UseCase<CommentedStoreListEntity> {

    private CommentRepository mCommentRepository;
    private int page;
    private int limit;
    private String uid;

    public GetCommentStoreUseCase() {
        mCommentRepository = new CommentDataRepository();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected Observable<CommentedStoreListEntity> buildUseCaseObservable() {
        // Paging values come first and uid last here; ints left unset go as 0 and an unset uid as
        // null.
        return mCommentRepository.getCommentStore(page, limit, uid);
    }
}
