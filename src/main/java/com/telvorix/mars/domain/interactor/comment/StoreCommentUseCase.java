/*
 * Loads a store comment's detail as a CommentRspEntity, with page and limit choosing which slice
 * is requested from the repository.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 商店评论详情
 */
public class StoreCommentUseCase extends UseCase<CommentRspEntity> {

    private String mCommentId;
    /**
     * page and limit default to 0 when their setters are never called and are forwarded without
     * any range check.
     */
    private int page;
    private int limit;
    private CommentRepository mCommentRepository;

    public StoreCommentUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setmCommentId(String mCommentId) {
        this.mCommentId = mCommentId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<CommentRspEntity> buildUseCaseObservable() {
        // The argument order is comment id, page, limit; an unset comment id is passed as null.
        return mCommentRepository.storeCommentList(mCommentId, page, limit);
    }
}
