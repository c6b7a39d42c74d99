/*
 * Binds the header holder's two views: inject looks up the cover image and the description text by
 * id in the given source, fails if either is absent, and casts them onto the holder's fields;
 * reset sets both fields back to null.
 */
package com.telvorix.mars.ui.view.business.special;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class SpecialDetailAdapter$HeaderViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SpecialDetailAdapter.HeaderViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.big_img, "field 'mBbigImg'");
        target.mBbigImg = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.topic_content, "field 'mTopicContent'");
        target.mTopicContent = (TextView) view;
    }

    public static void reset(SpecialDetailAdapter.HeaderViewHolder target) {
        target.mBbigImg = null;
        target.mTopicContent = null;
    }
}
