/*
 * Sends a favourite change for one comment by one user. The setters hold the user id, comment id
 * and action, and the build step passes all three to the repository's commentFac call.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

public class CommentFavUseCase extends UseCase<Object> {

    /**
     * ADD_FAV and REDUCE_FAV are the action values offered to callers, but setAction does not
     * check its input against them.
     */
    public static final int ADD_FAV = 1;
    public static final int REDUCE_FAV = 0;
    private String uId;
    private String commentId;
    private int action;
    private CommentRepository mCommentRepository;

    public CommentFavUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The int action goes out as text, so ADD_FAV is sent as "1" and REDUCE_FAV as "0". Ids
        // that were never set reach the repository as null.
        return mCommentRepository.commentFac(uId, commentId, String.valueOf(action));
    }
}
