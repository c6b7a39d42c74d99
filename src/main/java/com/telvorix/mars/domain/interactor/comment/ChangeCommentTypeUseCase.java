/*
 * Builds a request that changes one comment's type through the comment repository. It accepts only
 * type 1 or 2 and a non-null id, and builds nothing unless both are present.
 */
package com.telvorix.mars.domain.interactor.comment;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.CommentRepository;

import rx.Observable;

public class ChangeCommentTypeUseCase extends UseCase<Object> {

    private int type;
    private String id;
    private CommentRepository mCommentRepository;

    public ChangeCommentTypeUseCase() {
        this.mCommentRepository = new CommentDataRepository();
    }

    public void setType(int type) {
        // Any value other than 1 or 2 is ignored, so a rejected call keeps the earlier type, which
        // is 0 if none was set.
        if (type == 1 || type == 2)
            this.type = type;
    }

    public void setId(String id) {
        if (id != null)
            this.id = id;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // The checks run again here because the field defaults (null id, type 0) remain if a
        // setter was never called or rejected its input, and in that case null is returned instead
        // of an Observable.
        if (this.id != null && (type == 1 || type == 2)) {
            return mCommentRepository.changeCommentType(type, id);
        }
        return null;
    }
}
