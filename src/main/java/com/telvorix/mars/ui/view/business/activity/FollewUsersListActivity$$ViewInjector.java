/*
 * Binds the list activity's two view fields to their layout views by id, and reset clears them
 * again. findRequiredView fails with the given field description if a view is missing, and each
 * found view is cast to its field's type.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * Activity中resource文件注入代码
 */
public class FollewUsersListActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FollewUsersListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.follew_list, "field 'vFollewList'");
        target.vFollewList = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'vTextTitle'");
        target.vTextTitle = (TextView) view;
    }

    public static void reset(FollewUsersListActivity target) {
        target.vFollewList = null;
        target.vTextTitle = null;
    }

}
