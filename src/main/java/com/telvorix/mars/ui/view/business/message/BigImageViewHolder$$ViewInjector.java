/*
 * Binds the seven view fields of a BigImageViewHolder to views found by resource id through
 * ButterKnife, and clears them again in reset.
 */
package com.telvorix.mars.ui.view.business.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class BigImageViewHolder$$ViewInjector {
    /**
     * Each lookup goes through the finder against source, and findRequiredView fails, naming the
     * field in its message, when the id is absent. The casts assume the layout declares each id
     * with the matching widget type.
     */
    public static void inject(ButterKnife.Finder finder, final BigImageViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_image_round, "field 'mUserImageRound'");
        target.mUserImageRound = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.user_image_rect, "field 'mUserImageRect'");
        target.mUserImageRect = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.user_vip, "field 'mUserVip'");
        target.mUserVip = (ImageView) view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.message_big_image, "field 'mContentImage'");
        target.mContentImage = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.comment_detail_info, "field 'mRootLy'");
        target.mRootLy = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject set, so the holder no longer refers to the views of its former
     * layout.
     */
    public static void reset(BigImageViewHolder target) {
        target.mUserImageRound = null;
        target.mUserImageRect = null;
        target.mUserVip = null;
        target.mContent = null;
        target.mContentImage = null;
        target.mTime = null;
        target.mRootLy = null;
    }
}
