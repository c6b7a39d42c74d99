/*
 * Feeds a RecyclerView of user search results and can put a placeholder row at position 0, built
 * from the nothing-item layout. When the header flag is on, each user row sits one position after
 * its index in mData. getItemCount, getItemViewType and onBindViewHolder all apply that same
 * offset. setSearchResult either appends to or replaces the data, resets the flag, and redraws the
 * whole list.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UserInfoEntity> mData;
    private boolean mIsShowHeader;
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;

    /**
     * The list is created on first use, and clear chooses between replacing and appending; two
     * calls with three users each and clear false give six rows. The header flag is overwritten on
     * every call.
     */
    public void setSearchResult(List<UserInfoEntity> data,
                                boolean isShowHeader, boolean clear) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (clear) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        mIsShowHeader = isShowHeader;
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setSearchResult, and it keeps the header flag, so a visible
     * placeholder stays.
     */
    public void clearContent(){
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public SearchUserAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (VIEW_TYPE_ITEM == viewType) {
            View userItem = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .adapter_search_user, parent, false);
            viewHolder = new SearchUserViewHolder(userItem);
        } else if (VIEW_TYPE_HEADER == viewType) {
            View nothingItem = LayoutInflater.from(mContext).inflate(R.layout
                            .adapter_nothing_item, parent, false);
            viewHolder = new EmptyDateHolder(nothingItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (VIEW_TYPE_ITEM == type) {
            // With the header on, position 1 maps to mData index 0, position 2 to index 1, and so
            // on.
            if (mIsShowHeader ) {
                ((SearchUserViewHolder) holder).bindSearchUserViewHolder((SearchUserViewHolder)holder,
                        mData.get(position - 1), mContext, true);
            } else {
                ((SearchUserViewHolder) holder).bindSearchUserViewHolder((SearchUserViewHolder)holder,
                        mData.get(position), mContext, true);
            }

        } else if (VIEW_TYPE_HEADER == type) {
            ((EmptyDateHolder) holder).bindSearchUserEmptyViewHolder((EmptyDateHolder)holder, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Safe before any data arrives: with the header on and no data the count is 1, so only the
        // placeholder is drawn; three users plus the header give 4.
        int extra = mIsShowHeader ? 1 : 0;
        return (mData != null ? mData.size() : 0) + extra;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && mIsShowHeader) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }
}
