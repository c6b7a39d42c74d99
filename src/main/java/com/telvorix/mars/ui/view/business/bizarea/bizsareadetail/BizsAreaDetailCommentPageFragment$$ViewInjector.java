/*
 * Binds the comment page fragment's views and click handlers from an inflated layout, and clears
 * them again. inject looks up each view by id through the finder, casts it to the field's type and
 * stores it on the target. It then routes clicks from the add button and from both map views to
 * the target's single onClick, which tells them apart by view id. reset nulls the view fields so
 * the fragment no longer holds them.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;

public class BizsAreaDetailCommentPageFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final BizsAreaDetailCommentPageFragment target, Object source)
    {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field or method in that failure message.
        view = finder.findRequiredView(source, R.id.stores_pic, "field 'mBizsPic'");
        target.mBizsPic = (SimpleDraweeView)view;
        view = finder.findRequiredView(source, R.id.english_name, "field 'mEnglishName'");
        target.mEnglishName = (TextView)view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView)view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView)view;
        view = finder.findRequiredView(source, R.id.personal_sliding_tab, "field 'mSlidingTab'");
        target.mSlidingTab = (SlidingTabLayout)view;
        view = finder.findRequiredView(source, R.id.store_detail_header_root, "field 'mRelativeLayoutHeader'");
        target.mRelativeLayoutHeader = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.add_recommend, "field 'mFloatingActionButton' and method 'onClick'");
        target.mFloatingActionButton = (FloatingActionButton)view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            }
        );
        // The two map views have no field on the fragment; only their click listeners are set.
        view = finder.findRequiredView(source, R.id.stores_map, "method 'onClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            }
        );
        view = finder.findRequiredView(source, R.id.stores_map_text, "method 'onClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            }
        );
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on their views.
     */
    public static void reset(BizsAreaDetailCommentPageFragment target)
    {
        target.mBizsPic = null;
        target.mEnglishName = null;
        target.mName = null;
        target.mContent = null;
        target.mSlidingTab = null;
        target.mRelativeLayoutHeader = null;
        target.mFloatingActionButton = null;
    }
}
