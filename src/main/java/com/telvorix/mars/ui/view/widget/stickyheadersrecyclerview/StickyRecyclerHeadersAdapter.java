package com.telvorix.mars.ui.view.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies header views for a RecyclerView list, keyed by a header id computed for each item
 * position.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * 获取数量
     * @return
     */
    int getItemCount();

    /**
     * headerId
     * @param position
     * @return
     */
    long getHeaderId(int position);

    /**
     * onCreateViewHolder
     * @param parent
     * @return
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);
    
    /**
     * onBindViewHolder
     * @param viewholder
     * @param position
     */
    void onBindHeaderViewHolder(VH viewholder, int position);
}
