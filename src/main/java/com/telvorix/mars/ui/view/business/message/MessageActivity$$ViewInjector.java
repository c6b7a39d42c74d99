/*
 * Binds MessageActivity's three view fields and its back-button click from a layout through
 * ButterKnife's Finder. The reset method clears those fields again.
 */
package com.telvorix.mars.ui.view.business.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

@SuppressWarnings("all")
public class MessageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source) {
        View view;
        // The description string names the field or method in the error that findRequiredView
        // raises when the id is missing.
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.my_base_list, "field 'mRecycleView'");
        target.mRecycleView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
        target.mNothing = (LinearLayout) view;
        // The back button is not stored in a field. Only its click is forwarded to the activity's
        // no-argument onClick.
        view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick();
                    }
                });
    }

    public static void reset(MessageActivity target) {
        // Only the fields are nulled here. The listener set in inject stays on the button.
        target.mTitle = null;
        target.mRecycleView = null;
        target.mNothing = null;
    }
}
