/*
 * Fetches one page of a comment's approve list as a CommentApproveListEntity. Page, limit and
 * comment id are all held as strings and passed to the repository without checks.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

/**
 * 获取赞列表
 */
public class GetCommentApproveListCase extends UseCase<CommentApproveListEntity> {

    private String commentid;
    private String limit;
    private String page;
    private CommentRepository mCommentRepository;

    public GetCommentApproveListCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    protected Observable<CommentApproveListEntity> buildUseCaseObservable() {
        // The repository takes page, limit, then commentid, which is the reverse of the setter
        // order. All three are strings, so a swap would still compile.
        return mCommentRepository.getCommentApproveList(page, limit, commentid);
    }
}
