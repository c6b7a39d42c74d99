/*
 * Shows the privileges of one level entity as a horizontal-width-based RecyclerView list of
 * identical cells, each a third of the screen wide. The width is read once in the constructor,
 * setLevelPrivilegesEntity copies the privilege list in and refreshes, and each bind hands the
 * privilege at that position to LevelViewHolder.
 */
package com.telvorix.mars.ui.view.business.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.model.growth.LevelPrivilegeEntity;

import java.util.ArrayList;

public class LevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so both create and bind
     * always take this branch.
     */
    private static final int VIEW_TYPE_TOPIC = 0;

    /**
     * Never null; it stays empty, giving a count of 0, until setLevelPrivilegesEntity supplies
     * data.
     */
    private ArrayList<LevelPrivilegeEntity> mLevelPrivileges = new ArrayList<>();

    private Context mContext;
    private String mCityID;
    /**
     * Display width in pixels at construction time, so a 1080-wide screen gives 360-wide cells.
     */
    private int mWidth;

    public LevelListAdapter(Context me) {
        mContext = me;

        WindowManager wm = (WindowManager) mContext .getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
    }

    public void setCityID(String cityID) {
        mCityID = cityID;
    }

    /**
     * Clears first so a null entity or list empties the view instead of keeping old items.
     */
    public void setLevelPrivilegesEntity(LevelEntity levelEntity) {
        mLevelPrivileges.clear();
        if (levelEntity == null || levelEntity.getPrivilegeList() == null) {
            notifyDataSetChanged();
            return;
        }
        mLevelPrivileges.addAll(levelEntity.getPrivilegeList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_TOPIC) {
            // Each item takes a third of the screen width
            View topic
                    = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_level_item, parent, false);
            // The cast holds because inflating with the parent and attachToRoot false gives the
            // view RecyclerView layout params.
            RecyclerView.LayoutParams params  =
                    (RecyclerView.LayoutParams)topic.getLayoutParams();
            params.width = mWidth/3;
            topic.setLayoutParams(params);
            viewHolder = new LevelViewHolder(topic);
        }
        // Null only for a type other than VIEW_TYPE_TOPIC, which getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TOPIC) {
            ((LevelViewHolder) holder).bindLevelViewHolder((LevelViewHolder) holder, mLevelPrivileges.get(position), false, mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mLevelPrivileges.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_TOPIC;
    }
}
