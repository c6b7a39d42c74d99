/*
 * Shows biz search results in a RecyclerView, with an optional recommendation header row at the
 * top. setSearchResult replaces both the list and the header flag, then refreshes. getItemViewType
 * and onBindViewHolder use that flag to shift every result down by one position when the header is
 * shown.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.business.main.BizViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchBizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. setSearchResult may set it to null, which getItemCount treats
     * as no results.
     */
    private List<BizListInfoEntity> mBizIndexInfo = new ArrayList<>();
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;
    private boolean mIsShowHeader;

    public SearchBizAdapter(Context me){
        this.mContext = me;
    }

    public void setSearchResult(List<BizListInfoEntity> data,boolean showHeader){
        this.mBizIndexInfo = data;
        this.mIsShowHeader = showHeader;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two types from getItemViewType occur; any other type would return a null
        // holder.
        if (VIEW_TYPE_ITEM == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_home_biz_item, parent, false);
            holder = new BizViewHolder(view);
        } else if (VIEW_TYPE_HEADER == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_recommand_text, parent, false);
            holder = new SearchRecommandHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_ITEM == viewType) {
            // With a header, adapter position 1 is the first result: 3 results give 4 rows, and
            // position 2 binds result index 1.
            if(mIsShowHeader){//有头的时候的操作
                ((BizViewHolder) holder).bindBizViewHolder(((BizViewHolder) holder),
                        mBizIndexInfo.get(position-1),mContext);
            }else{
                ((BizViewHolder) holder).bindBizViewHolder(((BizViewHolder) holder),
                        mBizIndexInfo.get(position),mContext);
            }

        } else if (VIEW_TYPE_HEADER == viewType) {
            ((SearchRecommandHolder) holder).bindSearchRecommandHolder(((SearchRecommandHolder) holder),
                    mContext.getString(R.string.recommand_biz),mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row when the header is shown, so null or empty data with a header still
        // gives a count of 1.
        final int num = mIsShowHeader?1:0;
        return (mBizIndexInfo != null ? mBizIndexInfo.size() : 0) + num;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && mIsShowHeader)?VIEW_TYPE_HEADER:VIEW_TYPE_ITEM;
    }
}
