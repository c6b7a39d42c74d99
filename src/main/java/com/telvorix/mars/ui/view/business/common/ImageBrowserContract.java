/*
 * Pairs the image browser's view and presenter. The view receives a comment's content and the
 * results of favouriting, reporting and deleting. The presenter offers those four actions.
 */
package com.telvorix.mars.ui.view.business.common;

import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface ImageBrowserContract {
  interface View extends BaseLceView<CommentInfoEntity,Presenter>{
     void setAddOrDelFavFinished(CommentInfoEntity item);
     void setReportResult(Object object);
     void setDeleteCommentResult(Object obj);
  }

  interface Presenter extends BasePresenter{
      void addOrDeleteFac(String uId, CommentInfoEntity item);
      void createReport(String id, String type);
      void deleteComment(String id);
      void getCommentInfo(String commentid);
  }
}
