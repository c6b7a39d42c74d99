/*
 * View holder for one line of recommendation text, holding the TextView found by recommend_text.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;

/**
 * 搜索推荐View
 */
public class SearchRecommandHolder extends RecyclerView.ViewHolder {
    public TextView mContent;

    public SearchRecommandHolder(View view) {
        super(view);
        mContent = (TextView) view.findViewById(R.id.recommend_text);
    }

    /**
     * Binds the holder that is passed in, not necessarily this one, and does nothing if it or the
     * context is null. The context is only checked.
     */
    public void bindSearchRecommandHolder(SearchRecommandHolder holder, String content, final Context context) {
        if (holder == null || context == null) {
            return;
        }

        // Null, empty or whitespace-only content clears the text, so a recycled row shows nothing
        // old.
        if (content!=null && content.trim().length()>0) {
            holder.mContent.setText(content);
        } else {
            holder.mContent.setText("");
        }

    }
}
