/*
 * Binds CommentActivity's widgets from a source by resource id and routes the send and back
 * buttons' clicks to the activity's onClick. inject must run after the layout is set, because each
 * lookup is a required one that fails when its id is absent. reset clears the view fields when the
 * bindings are no longer wanted.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CommentActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final CommentActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.my_base_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.comment_content, "field 'mCommentContent'");
        target.mCommentContent = (EditText) view;
        view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
        target.mTextCount = (TextView) view;
        // The send button is both stored in a field and given a listener, so the same lookup
        // serves both bindings.
        view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'onClick'");
        target.mSend = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.gray_layer, "field 'mGrayLayer'");
        target.mGrayLayer = view;
        // The back button is only wired to onClick and kept in no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the view fields are nulled; the click listeners set in inject stay on their views.
     */
    public static void reset(CommentActivity target) {
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mCommentContent = null;
        target.mTextCount = null;
        target.mSend = null;
        target.mGrayLayer = null;
    }
}
