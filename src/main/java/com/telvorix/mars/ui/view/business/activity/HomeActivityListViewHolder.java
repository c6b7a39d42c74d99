/*
 * Holds the discover section of the home list: a grid of activities plus a more row that opens the
 * full activity list. Binding with a non-empty list fills the grid with a new
 * ActivityDiscoverListAdapter and shows the section at its wrapped height. An empty list or any
 * null argument hides the section and sets its height to 0. hideMoreLayout does the resizing in
 * all cases.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.yohoutils.SystemUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;

public class HomeActivityListViewHolder extends RecyclerView.ViewHolder {


    public LinearLayout vMoreLayout;
    public LinearLayout vDiscoverActivityLayout;
    public CustomGridView vActivityListGridview;

    public HomeActivityListViewHolder(View itemView) {
        super(itemView);

        vMoreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout);
        vDiscoverActivityLayout = (LinearLayout) itemView.findViewById(R.id.discover_activity_parent_layout);
        vActivityListGridview = (CustomGridView) itemView.findViewById(R.id.activity_listGridview);
        vActivityListGridview.setFocusable(false);

    }

    /**
     * The views changed are this holder's own fields; the holder argument is only part of the null
     * check.
     */
    public void bindDisCoverViewHolder(HomeActivityListViewHolder holder, ArrayList<ActivityDetailEntity> list, final Context mContext) {

        if (holder != null && mContext != null && list != null) {
            if (list.size() > 0) {
                ActivityDiscoverListAdapter adapter = new ActivityDiscoverListAdapter(mContext, list);
                vActivityListGridview.setAdapter(adapter);
                vDiscoverActivityLayout.setVisibility(View.VISIBLE);
                hideMoreLayout(ViewGroup.LayoutParams.WRAP_CONTENT);
                vMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setClass(mContext, AllActivityActivity.class);
                        // Logs a click event through UmengAgent before opening
                        // AllActivityActivity.
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_DSCV_FLR_ACTIVITY_MORE", "", null);
                        mContext.startActivity(i);
                    }
                });
            } else {
                // dip2px of 0 gives 0 pixels, the same height as the null-argument branch below.
                hideMoreLayout(SystemUtil.dip2px(mContext, 0f));
                vDiscoverActivityLayout.setVisibility(View.GONE);
            }
        } else {
            hideMoreLayout(0);
            vDiscoverActivityLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Sets the height of the section layout, not of the more row, by replacing its layout params
     * with MATCH_PARENT width and the given height. It is also called with WRAP_CONTENT to show
     * the section, and replacing the params drops any margins set earlier.
     */
    private void hideMoreLayout(int h) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        vDiscoverActivityLayout.setLayoutParams(lp);
    }
}
