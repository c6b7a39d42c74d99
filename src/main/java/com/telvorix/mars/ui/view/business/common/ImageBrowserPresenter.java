/*
 * Handles the image browser's comment actions: loading a comment, toggling its favourite,
 * reporting it and deleting it. Each action sets fields on a use case and subscribes a
 * DefaultErrorSubscriber that forwards the outcome to the view. Only createReport turns loading
 * on. The other actions only turn it off at some point in their callbacks. The info, report and
 * delete use cases are kept in fields and reused, while the favourite use case is built anew on
 * each call.
 */
package com.telvorix.mars.ui.view.business.common;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.domain.interactor.comment.CommentFavUseCase;
import com.telvorix.mars.domain.interactor.comment.DeleteCommentUseCase;
import com.telvorix.mars.domain.interactor.comment.GetCommentInfoUseCase;
import com.telvorix.mars.domain.interactor.system.CreateReportUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class ImageBrowserPresenter implements ImageBrowserContract.Presenter {
  private ImageBrowserContract.View mView;
  private GetCommentInfoUseCase mGetCommentInfoUseCase;
  private CreateReportUseCase mCreateReportUseCase;
  private DeleteCommentUseCase mDeleteCommentUseCase;
  public ImageBrowserPresenter(@NonNull ImageBrowserContract.View view) {
    mGetCommentInfoUseCase = new GetCommentInfoUseCase();
    mCreateReportUseCase = new CreateReportUseCase();
    mDeleteCommentUseCase = new DeleteCommentUseCase();
    mView = view;
    mView.setPresenter(this);
  }

  @Override
  public void addOrDeleteFac(String uId, final CommentInfoEntity item) {
    // If either argument is null, no request is sent and loading is hidden.
    if(null != uId && null != item) {
      CommentFavUseCase mCommentFavUseCase = new CommentFavUseCase();
      mCommentFavUseCase.setuId(uId);
      mCommentFavUseCase.setCommentId(item.getId());
      // The action is the opposite of the current flag: a flag of 1 sends 0, and any other value
      // sends 1.
      if (item.getCommentIsFav() == 1) {
        mCommentFavUseCase.setAction(0);
      } else {
        mCommentFavUseCase.setAction(1);
      }
      // Errors are dropped without telling the view. On success the view gets back the same item
      // that was passed in, not the response.
      mCommentFavUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
        @Override
        public void onError(Throwable e) {
          super.onError(e);
        }

        @Override
        public void onCompleted() {
          super.onCompleted();
        }

        @Override
        public void onNext(Object o) {
          super.onNext(o);
          mView.setAddOrDelFavFinished(item);
        }
      });
    } else {
      mView.showLoading(false);
    }
  }

  @Override
  public void createReport(String id, String type) {
    mView.showLoading(true);
    mCreateReportUseCase.setId(id);
    mCreateReportUseCase.setType(type);
    mCreateReportUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
      @Override
      public void onCompleted() {
        super.onCompleted();
        mView.showLoading(false);
      }

      @Override
      public void onNext(Object o) {
        super.onNext(o);
        // Loading is cleared on the result as well as on completion, so the view is idle before
        // setReportResult runs.
        mView.showLoading(false);
        mView.setReportResult(o);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        mView.showLoading(false);
        // A message is shown only when it is not suppressed and is neither null nor blank.
        if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e) &&
            null != e.getMessage() && e.getMessage().trim().length() > 0) {
          mView.showError(e.getMessage());
        }
      }
    });
  }

  @Override
  public void deleteComment(String id) {
    // This call never shows loading, and only hides it once the request ends.
    mDeleteCommentUseCase.setCommentId(id);
    mDeleteCommentUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
      @Override
      public void onCompleted() {
        super.onCompleted();
        mView.showLoading(false);
      }

      @Override
      public void onNext(Object o) {
        super.onNext(o);
        mView.showLoading(false);
        mView.setDeleteCommentResult(o);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        mView.showLoading(false);
        if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e) &&
                null != e.getMessage() && e.getMessage().trim().length() > 0) {
          mView.showError(e.getMessage());
        }
      }
    });
  }

  @Override
  public void getCommentInfo(String commentid) {
    mGetCommentInfoUseCase.setCommentid(commentid);
    mGetCommentInfoUseCase.subscribe(new DefaultErrorSubscriber<CommentInfoEntity>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // Unlike createReport, there is no check for a null or blank message here.
        if(!doNOTShowErrorDetail(e)){
          mView.showError(e.getMessage());
        }
      }

      @Override
      public void onNext(CommentInfoEntity commentInfoEntity) {
        super.onNext(commentInfoEntity);
        mView.setContent(commentInfoEntity);
      }

      // Loading is hidden only on completion, not on error.
      @Override
      public void onCompleted() {
        super.onCompleted();
        mView.showLoading(false);
      }
    });
  }

  @Override
  public void resume() {

  }

  @Override
  public void pause() {

  }

  @Override
  public void destroy() {

  }
}
