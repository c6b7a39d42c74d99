/*
 * Binds InviteHistoryActivity to its layout. inject finds the two tab titles and the pager by id
 * and stores them in the activity's fields. It routes clicks on both titles and on action_back to
 * the activity's onClick. Each lookup is required, so a missing id fails with the quoted
 * description. reset clears the three fields but leaves the click listeners attached.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class InviteHistoryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InviteHistoryActivity target, Object source) {
        View view;
        // text_title_store is stored as mTitleSuccess, and text_title_comment as mTitleUnSuccess.
        view = finder.findRequiredView(source, R.id.text_title_store, "field 'mTitleSuccess' and method 'onClick'");
        target.mTitleSuccess = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.text_title_comment, "field 'mTitleUnSuccess' and method 'onClick'");
        target.mTitleUnSuccess = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.invite_pager, "field 'mHistoryPager'");
        target.mHistoryPager = (ViewPager) view;
        // action_back is looked up only for its click; no field holds it.
        view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(InviteHistoryActivity target) {
        target.mTitleSuccess = null;
        target.mTitleUnSuccess = null;
        target.mHistoryPager = null;
    }
}
