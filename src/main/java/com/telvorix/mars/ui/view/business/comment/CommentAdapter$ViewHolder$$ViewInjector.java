/*
 * Fills the seven view fields of CommentAdapter.ViewHolder from a reply row's layout, and clears
 * them again. inject finds each id through the Finder as a required view and casts it to the
 * field's type. reset nulls the same fields, so the holder stops referencing the views.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class CommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.ViewHolder target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.user_image, "field 'mUserImage'");
    target.mUserImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_user_level, "field 'mLevel'");
    target.mLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_vip, "field 'mVip'");
    target.mVip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'mLine'");
    target.mLine = view;
  }

  public static void reset(CommentAdapter.ViewHolder target) {
    target.mUserImage = null;
    target.mName = null;
    target.mTime = null;
    target.mContent = null;
    target.mLevel = null;
    target.mVip = null;
    target.mLine = null;
  }
}
