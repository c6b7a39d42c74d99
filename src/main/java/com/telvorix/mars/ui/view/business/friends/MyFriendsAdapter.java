/*
 * Renders a list of users in a RecyclerView, optionally with one placeholder row at position 0.
 * setSearchResult stores the list reference and the placeholder flag, then refreshes every row.
 * getItemViewType, getItemCount and onBindViewHolder all shift by one when the flag is on. The
 * friends fragments turn the flag on only for an empty list.
 */
package com.telvorix.mars.ui.view.business.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;
import com.telvorix.mars.ui.view.business.search.SearchUserViewHolder;

import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<UserInfoEntity> mData;
    private Context mContext;
    /**
     * When true, row 0 is the placeholder and user i sits at row i+1.
     */
    private boolean mIsShowHeader;

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;

    public void setSearchResult(List<UserInfoEntity> users,boolean isShowHeader){
        mData = users;
        mIsShowHeader=isShowHeader;
        notifyDataSetChanged();
    }

    public MyFriendsAdapter(Context me){
        this.mContext = me;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two below; getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder holder = null;
        if (VIEW_TYPE_ITEM == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_user,parent,false);
            holder = new SearchUserViewHolder(view);
        }else if (VIEW_TYPE_HEADER == viewType){
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_nothing_item,parent,false);
            holder = new EmptyDateHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_ITEM==viewType){
            // Example: 2 users with the placeholder on gives 3 rows, and row 2 binds mData.get(1).
            if (mIsShowHeader){
                ((SearchUserViewHolder)holder).bindSearchUserViewHolder((SearchUserViewHolder)holder,mData.get(position-1),mContext, false);
            }else {
                ((SearchUserViewHolder)holder).bindSearchUserViewHolder((SearchUserViewHolder)holder,mData.get(position),mContext, false);
            }
        }else if (VIEW_TYPE_HEADER == viewType){
            ((EmptyDateHolder)holder).bindUserEmptyViewHolder((EmptyDateHolder)holder,mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Before setSearchResult, mData is null and the count is 0, or 1 with the placeholder on.
        int count = mIsShowHeader ? 1:0;
        return (mData != null ? mData.size():0)+count;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && mIsShowHeader ? VIEW_TYPE_HEADER:VIEW_TYPE_ITEM;
    }
}
