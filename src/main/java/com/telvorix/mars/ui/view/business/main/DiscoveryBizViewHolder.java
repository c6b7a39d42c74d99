/*
 * Holds one grid cell of the discovery screen and fills it with business areas, giving the grid a
 * new adapter each time it binds.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.widget.CustomGridView;

import java.util.ArrayList;

public class DiscoveryBizViewHolder extends RecyclerView.ViewHolder {

    public CustomGridView mBizs;

    public DiscoveryBizViewHolder(View itemView) {
        super(itemView);
        mBizs = (CustomGridView) itemView.findViewById(R.id.discovery_biz_layout);

    }

    public void bindDiscoveryBizViewHolder(DiscoveryBizViewHolder holder, ArrayList<BizListInfoEntity> item, String cityID,final Context mContext){
        // A null holder, list or context skips the bind and leaves the grid's previous adapter in
        // place.
        if (holder == null || item == null || mContext == null){
            return;
        }
        DiscoveryStoreAdapter discoveryStoreAdapter = new DiscoveryStoreAdapter(mContext);
        discoveryStoreAdapter.setCityID(cityID);
        discoveryStoreAdapter.setBizs(item);
        // With nine as the cap, a list of nine or more areas shows eight areas plus an "all" tile
        // for the city; a shorter list shows every area.
        discoveryStoreAdapter.setMaxCount(9);
        holder.mBizs.setAdapter(discoveryStoreAdapter);

    }
}
