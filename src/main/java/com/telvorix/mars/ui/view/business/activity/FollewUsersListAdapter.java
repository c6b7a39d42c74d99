/*
 * RecyclerView adapter over a list of followed-activity users. Each row is inflated from
 * adapter_search_user and filled by FollewUsersViewHolder. The list can be seeded in the
 * constructor, then replaced with setUsers or extended with addUsers.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.FollewActivityUser;

import java.util.ArrayList;
import java.util.List;

public class FollewUsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * mUsers already exists when this body runs, because field initialisers run before constructor
     * code even though the field is declared later; a null list leaves it empty.
     */
    public FollewUsersListAdapter(Context context, List<FollewActivityUser> follewActivityUserEntityList) {
        this.context = context;
        if (follewActivityUserEntityList != null) {
            mUsers.addAll(follewActivityUserEntityList);
            notifyDataSetChanged();
        }
    }

    private List<FollewActivityUser> mUsers = new ArrayList<>();

    public void addUsers(List<FollewActivityUser> data) {
        // Null or empty input is ignored, and no change is notified.
        if (mUsers != null && data != null && data.size() > 0) {
            mUsers.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setUsers(List<FollewActivityUser> data) {
        // Clears first and then reuses addUsers, so a null or empty list leaves the adapter empty.
        mUsers.clear();
        addUsers(data);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_search_user, parent, false);
        return new FollewUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FollewUsersViewHolder) holder).bindFollewUserViewHolder((FollewUsersViewHolder) holder, mUsers.get(position), context);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
