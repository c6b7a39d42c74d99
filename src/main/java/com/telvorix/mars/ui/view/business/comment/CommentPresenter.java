/*
 * Runs the comment screen's server requests and sends their results to the view. Each request
 * method copies its arguments into a use case and subscribes a DefaultErrorSubscriber. That
 * subscriber's callbacks pass data, errors and the loading state back to the view. Every request
 * first turns loading on. Only the list, create and delete calls turn it off on both completion
 * and error. Comment info and the approve list turn it off only on error. The lifecycle hooks are
 * empty, so nothing here cancels a running subscription.
 */
package com.telvorix.mars.ui.view.business.comment;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.domain.interactor.comment.GetCommentApproveListCase;
import com.telvorix.mars.domain.interactor.comment.GetCommentInfoUseCase;
import com.telvorix.mars.domain.interactor.comment.StoreCommentCreateUseCase;
import com.telvorix.mars.domain.interactor.comment.StoreCommentDeleteUseCase;
import com.telvorix.mars.domain.interactor.comment.StoreCommentUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;

public class CommentPresenter implements CommentContract.Presenter {

  private CommentContract.CommentView mCommentView;
  private StoreCommentUseCase mStoreCommentUseCase;
  private StoreCommentCreateUseCase mStoreCommentCreateUseCase;
  private StoreCommentDeleteUseCase mStoreCommentDeleteUseCase;
  private GetCommentInfoUseCase mGetCommentInfoUseCase;
  private GetCommentApproveListCase mGetCommentApproveListCase;
  /**
   * The presenter registers itself with the view before it builds its use cases. Each use case is
   * created once and reused for every call, so each call's setters overwrite the parameters left
   * by the previous call.
   */
  public CommentPresenter(CommentContract.CommentView commentView) {
    mCommentView = commentView;
    mCommentView.setPresenter(this);
    mStoreCommentUseCase = new StoreCommentUseCase();
    mStoreCommentCreateUseCase = new StoreCommentCreateUseCase();
    mStoreCommentDeleteUseCase = new StoreCommentDeleteUseCase();
    mGetCommentInfoUseCase = new GetCommentInfoUseCase();
    mGetCommentApproveListCase = new GetCommentApproveListCase();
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

  @Override
  public void getStoreCommentList(String commentId, int page, int limit, boolean isLoad) {
    // The loading indicator is cleared in either onError or onCompleted, whichever ends the
    // request.
    mCommentView.showLoading(true);
    mStoreCommentUseCase.setmCommentId(commentId);
    mStoreCommentUseCase.setPage(page);
    mStoreCommentUseCase.setLimit(limit);
    mStoreCommentUseCase.subscribe(new DefaultErrorSubscriber<CommentRspEntity>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        mCommentView.showLoading(false);
        // An error for which doNOTShowErrorDetail returns true still hides the loading indicator,
        // but no message is shown.
        if(!doNOTShowErrorDetail(e) ) {
          mCommentView.showError(e.getMessage());
        }
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        mCommentView.showLoading(false);
      }

      @Override
      public void onNext(CommentRspEntity commentRspEntity) {
        super.onNext(commentRspEntity);
        // The callback captures isLoad and hands it back with the page data, so the view knows
        // which request this page answers.
        mCommentView.setCommentData(commentRspEntity,isLoad);
      }
    });
  }

  @Override
  public void createComment(String subCommentId, String content, String commentId, String touId) {
      mCommentView.showLoading(true);
      mStoreCommentCreateUseCase.setSubCommentId(subCommentId);
      mStoreCommentCreateUseCase.setContent(content);
      mStoreCommentCreateUseCase.setCommentId(commentId);
      mStoreCommentCreateUseCase.setTouId(touId);
      mStoreCommentCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
        @Override
        public void onError(Throwable e) {
          super.onError(e);
          mCommentView.showLoading(false);
          if(!doNOTShowErrorDetail(e) ) {
            mCommentView.showError(e.getMessage());
          }
        }

        @Override
        public void onCompleted() {
          super.onCompleted();
          mCommentView.showLoading(false);
        }

        @Override
        public void onNext(Object object) {
          super.onNext(object);
          // The create response reaches the view untyped, as a plain Object.
          mCommentView.setCreateResult(object);
        }
      });
  }

  @Override
  public void deleteComment(String uId, String commentId) {
      mCommentView.showLoading(true);
      mStoreCommentDeleteUseCase.setuId(uId);
      mStoreCommentDeleteUseCase.setCommentId(commentId);
      mStoreCommentDeleteUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
        @Override
        public void onError(Throwable e) {
          super.onError(e);
          mCommentView.showLoading(false);
          if(!doNOTShowErrorDetail(e) ) {
            mCommentView.showError(e.getMessage());
          }
        }

        @Override
        public void onCompleted() {
          super.onCompleted();
          mCommentView.showLoading(false);
        }

        @Override
        public void onNext(Object object) {
          super.onNext(object);
          mCommentView.setDeleteResult(object);
        }
      });
  }

  @Override
  public void getCommentInfo(String commentid) {
      mCommentView.showLoading(true);
      mGetCommentInfoUseCase.setCommentid(commentid);
      mGetCommentInfoUseCase.subscribe(new DefaultErrorSubscriber<CommentInfoEntity>() {
        @Override
        public void onError(Throwable e) {
          super.onError(e);
          mCommentView.showLoading(false);
          if(!doNOTShowErrorDetail(e) ) {
            mCommentView.showError(e.getMessage());
          }
        }

        @Override
        public void onNext(CommentInfoEntity commentInfoEntity) {
          super.onNext(commentInfoEntity);
          mCommentView.setCommentDetail(commentInfoEntity);
        }

        @Override
        public void onCompleted() {
          super.onCompleted();
        }
      });
  }

  @Override
  public void getApproveList(String commentid, String page, String limit) {
        mCommentView.showLoading(true);
        mGetCommentApproveListCase.setCommentid(commentid);
        // Page and limit are passed as strings here, while getStoreCommentList takes ints.
        mGetCommentApproveListCase.setPage(page);
        mGetCommentApproveListCase.setLimit(limit);
        mGetCommentApproveListCase.subscribe(new DefaultErrorSubscriber<CommentApproveListEntity>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Unlike the other requests, every error message is shown here with no
            // doNOTShowErrorDetail filter, and it is shown before loading is hidden.
            mCommentView.showError(e.getMessage());
            mCommentView.showLoading(false);
          }

          @Override
          public void onCompleted() {
            // Completion does not hide the loading indicator. Only an error does.
            super.onCompleted();
          }

          @Override
          public void onNext(CommentApproveListEntity commentApproveListEntity) {
            super.onNext(commentApproveListEntity);
            mCommentView.setApproveList(commentApproveListEntity);
          }
        });
  }
}
