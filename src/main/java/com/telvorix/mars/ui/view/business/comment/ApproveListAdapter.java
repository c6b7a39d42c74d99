/*
 * Holds the approving users for the list and draws each one with the search screen's user row
 * layout and view holder. The list only grows: each call to setmItems appends a page and redraws
 * every row.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.business.search.SearchUserViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class   ： 查看赞列表适配器
 */
public class ApproveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //列表数据
    private List<UserInfoEntity> mItems;

    //上下文
    private Context mContext;

    public ApproveListAdapter(Context context){
        mContext = context;
        mItems = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so passing the same page twice would show those users twice;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setmItems(List<UserInfoEntity> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView adds the row itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_user, parent, false);
        return new SearchUserViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchUserViewHolder)holder).bindSearchUserViewHolder((SearchUserViewHolder)holder, mItems.get(position), mContext, true);
    }

    @Override
    public int getItemCount() {
        return (mItems == null || mItems.size() == 0)?0:mItems.size();
    }
}
