/*
 * Maps a list of lines onto recycler rows, with an optional header row at position 0 that moves
 * every line down by one. setSearchResult replaces the list and the header flag and then refreshes
 * all rows. getItemCount, getItemViewType and onBindViewHolder all read that same flag, so they
 * stay in step.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.business.main.DiscoveryLineViewHolder;

import java.util.List;

/**
 * Search result list of lines, optionally preceded by a recommendation header.
 */
public class SearchLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType. The header type appears only at position 0.
     */
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;

    private List<LineListInfoEntity> mData;
    private boolean mIsShowHeader;
    private Context mContext;

    /**
     * Stores the given list as is; with a null list and the flag set, only the header row shows.
     */
    public void setSearchResult(List<LineListInfoEntity> lines, boolean showHeader) {
        mData = lines;
        mIsShowHeader = showHeader;
        notifyDataSetChanged();
    }

    public SearchLineAdapter(Context me) {
        mContext = me;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header inflates the recommendation text layout and item rows inflate the discovery
        // line layout.
        RecyclerView.ViewHolder holder = null;
        if (VIEW_TYPE_ITEM == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_discovery_line_item, parent, false);
            holder = new DiscoveryLineViewHolder(view);
        } else if (VIEW_TYPE_HEADER == viewType) {
            holder = new SearchRecommandHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommand_text, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_ITEM == viewType) {
            if (mIsShowHeader) {
                ((DiscoveryLineViewHolder) holder).bindDiscoveryLineViewHolder((DiscoveryLineViewHolder) holder,
                                                                               mData.get(position - 1), false,
                                                                               false, mContext);
            } else {
                ((DiscoveryLineViewHolder) holder).bindDiscoveryLineViewHolder((DiscoveryLineViewHolder) holder,
                                                                               mData.get(position), false, false,
                                                                               mContext);
            }
        } else if (VIEW_TYPE_HEADER == viewType) {
            ((SearchRecommandHolder) holder).bindSearchRecommandHolder((SearchRecommandHolder) holder,
                                                                       mContext.getString(R.string.recommand_line),
                                                                       mContext);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 lines with a header give 6 rows, null data with a header gives 1, and
        // null data without a header gives 0.
        int i = mIsShowHeader ? 1 : 0;
        return i + (null != mData ? mData.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when the flag is set. Every other position is a line.
        return (0 == position && mIsShowHeader) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }
}
