/*
 * Backs the invitee list with a growing list of entries and shows one placeholder row while that
 * list is empty. setInvitee replaces the contents and addInvitee appends a page, and both notify
 * the whole list. The placeholder text depends on the type given at construction, compared with
 * InviteHistoryActivity.TYPE_SUCCESS.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.invite.InviteInfoEntity;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;

import java.util.ArrayList;
import java.util.List;

public class InviteeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 is the empty placeholder, 1 a real invitee row.
     */
    private static int VIEW_TYPE_EMPTY = 0;
    private static int VIEW_TYPE_ITEM = 1;

    private List<InviteInfoEntity> mInvitee;
    private Context mContext;
    private int mType;

    public InviteeAdapter(Context context, int type) {
        mInvitee = new ArrayList<>();
        mContext = context;
        mType = type;
    }

    /**
     * A null page is ignored, leaving both the list and the view as they were.
     */
    public void addInvitee(List<InviteInfoEntity> data) {
        if (null == data) {
            return;
        }
        mInvitee.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Clears, then appends; a null list leaves the adapter empty, so the placeholder shows.
     */
    public void setInvitee(List<InviteInfoEntity> data) {
        mInvitee.clear();
        this.notifyDataSetChanged();
        addInvitee(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType does
        // not return.
        RecyclerView.ViewHolder holder = null;
        if(viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_nothing_item, parent, false);
            holder = new EmptyDateHolder(view);
        } else  if(viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_invitee_info, parent, false);
            holder = new InviteeViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EmptyDateHolder) {
            ((EmptyDateHolder)holder).bindInviteeEmptyViewHolder((EmptyDateHolder)holder, mType == InviteHistoryActivity.TYPE_SUCCESS ? R.string.invite_ok_empty_hint: R.string.invite_no_empty_hint,
                    mContext);
        } else if(holder instanceof InviteeViewHolder) {
            ((InviteeViewHolder)holder).bindInviteeViewHolder((InviteeViewHolder) holder, mInvitee.get(position), position, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still counts one item, the placeholder: 0 entries give 1, while 5 entries
        // give 5.
        return (mInvitee != null && mInvitee.size() != 0) ? mInvitee.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, chosen only by whether the list is empty, so position
        // 0 of an empty list binds the placeholder.
        return (mInvitee != null && mInvitee.size() != 0) ? VIEW_TYPE_ITEM : VIEW_TYPE_EMPTY;
    }

}
