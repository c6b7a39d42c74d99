/*
 * Feeds a RecyclerView with activities. Each row is bound through ActivityListViewHolder, which
 * receives the display type, the green flag and the id of the activity to mark as previous. Type
 * and flag are fixed at construction, while that id can be changed later.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Created once and afterwards only cleared or appended to, never replaced, so getItemCount
     * always reads its current size.
     */
    private List<ActivityDetailEntity> mActivityLists = new ArrayList<>();
    /**
     * Passed unchanged to every bind, where it selects which status overlays the row shows.
     */
    private int type;
    private boolean isGreen;
    /**
     * A value of -1 marks no activity, because the view holder compares ids only when this value
     * is above -1.
     */
    private int mExpireActivityId = -1;

    public ActivityListAdapter(Context me, int type, boolean isGreen) {
        this.mContext = me;
        this.type = type;
        this.isGreen = isGreen;
    }

    /**
     * When isFirst is true the list is replaced, otherwise the activities are appended. A null list
     * adds nothing, so (true, null) empties the adapter.
     */
    public void setActivities(List<ActivityDetailEntity> activities, boolean isFirst) {
        if (isFirst) {
            mActivityLists.clear();
        }
        if (activities != null) {
            mActivityLists.addAll(activities);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, and viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activity_item, parent, false);
        return new ActivityListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ActivityListViewHolder)holder).bindActivityListViewHolder(
                (ActivityListViewHolder)holder,
                mActivityLists.get(position),
                mContext,position,type,
                isGreen,mExpireActivityId);
    }

    @Override
    public int getItemCount() {
        return mActivityLists.size();
    }

    /**
     * Only stores the id and does not call notifyDataSetChanged, so rows already on screen change
     * only when they are bound again.
     */
    public void setExpireActivityId(int activityId) {
        this.mExpireActivityId = activityId;
    }

}
