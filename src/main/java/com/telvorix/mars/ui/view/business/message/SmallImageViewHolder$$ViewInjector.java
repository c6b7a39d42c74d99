/*
 * Copies the seven annotated view fields of a SmallImageViewHolder out of a layout by resource id
 * and casts each one to its declared widget type. reset sets the same seven fields back to null.
 */
package com.telvorix.mars.ui.view.business.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class SmallImageViewHolder$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView. Its third argument names the target field in the
   * error raised when the id is missing, so a layout without one of these ids fails here, during
   * binding.
   */
  public static void inject(ButterKnife.Finder finder, final SmallImageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_image_round, "field 'mUserImageRound'");
    target.mUserImageRound = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.user_image_rect, "field 'mUserImageRect'");
    target.mUserImageRect = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.user_vip, "field 'mUserVip'");
    target.mUserVip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.small_right_image, "field 'mContentImage'");
    target.mContentImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.comment_detail_info, "field 'mCommentDetailInfo'");
    target.mCommentDetailInfo = (RelativeLayout) view;
  }

  /**
   * Clears only the holder's references; the views themselves are left as they are.
   */
  public static void reset(SmallImageViewHolder target) {
    target.mUserImageRound = null;
    target.mUserImageRect = null;
    target.mUserVip = null;
    target.mContent = null;
    target.mTime = null;
    target.mContentImage = null;
    target.mCommentDetailInfo = null;
  }
}
