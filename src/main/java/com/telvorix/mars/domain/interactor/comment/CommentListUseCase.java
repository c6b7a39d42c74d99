/*
 * Fetches one page of comments as a CommentListEntity. Callers fill in the filter and paging
 * fields through setters in any order, and the build step forwards all nine values to the
 * repository's commentList in a single call.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

public class CommentListUseCase extends UseCase<CommentListEntity> {

    /**
     * None of the setters check their input: unset id strings stay null, unset int fields stay 0,
     * and all of them are passed on as they are.
     */
    private String cityID;
    private String topicId;
    private String storeId;
    private String bizId;
    private int type;
    private int showComments;
    private int page;
    private int limit;
    private int isAuth;
    /**
     * Set to a CommentDataRepository in the constructor; this class offers no way to replace it.
     */
    private CommentRepository mCommentRepository;

    public CommentListUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowComments(int showComments) {
        this.showComments = showComments;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    @Override
    protected Observable<CommentListEntity> buildUseCaseObservable() {
        // The argument order must match commentList: cityID, topicId, storeId, bizId, then type,
        // showComments, page, limit, isAuth. The last five are all ints, so swapping two of them
        // still compiles.
        return mCommentRepository.commentList(cityID, topicId, storeId, bizId, type, showComments, page, limit, isAuth);
    }
}
