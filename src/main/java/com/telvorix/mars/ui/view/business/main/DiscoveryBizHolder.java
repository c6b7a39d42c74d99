/*
 * Fills a horizontal strip with business-area cards. Each bind clears the row and adds one
 * fixed-size card per entry through StoreBaseViewHolder. With nine or more entries the row is
 * capped at eight cards, and a tile that opens the full area list is appended. The separate "more"
 * view always opens that list for the city, logging an analytics event first.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;

public class DiscoveryBizHolder extends RecyclerView.ViewHolder{
    public LinearLayout mTopicLayout;
    public HorizontalScrollView mRoot;
    public View mMore;

    public DiscoveryBizHolder(View itemView) {
        super(itemView);
        mTopicLayout=(LinearLayout)itemView.findViewById(R.id.biz_layout);
        mRoot = (HorizontalScrollView)itemView.findViewById(R.id.biz_item_root);
        mMore=itemView.findViewById(R.id.discovery_biz_more);
    }

    /**
     * Works on the holder passed in. If the list, the holder or the context is null, the row is
     * left as it was.
     */
    public void bindDiscoveryBizHolder(DiscoveryBizHolder holder, final ArrayList<BizListInfoEntity> item,final String cityID,final Context mContext){
        if(holder!=null&&item!=null&&mContext!=null){
            boolean needShowAll = false;
            // For example, 9 entries give 8 cards plus the tile, while 8 entries give all 8 cards
            // and no tile.
            if(item.size()>=9){
                needShowAll=true;
            }
            int realCount = (needShowAll?8:item.size());
            // Removes the previous bind's cards so that a recycled holder does not accumulate
            // them.
            holder.mTopicLayout.removeAllViews();
            for(int i=0;i<realCount;i++){
                FrameLayout convertView = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.adapter_home_store_item, holder.mTopicLayout,false);
                StoreBaseViewHolder storeHolder = new StoreBaseViewHolder(convertView);
                storeHolder.bindStoreBaseViewHolder(storeHolder,item.get(i),cityID,mContext);
                // Each card gets a fixed width and height from dimens, plus a 10dp left padding as
                // spacing.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.discovery_item_width),(int)mContext.getResources().getDimension(R.dimen.discovery_item_height));
                convertView.setLayoutParams(params);
                convertView.setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0, 0, 0);
                holder.mTopicLayout.addView(convertView);
            }


            // 有限制的话，需要有一个查看更多
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the analytics event and then opens the area list; this listener is set
                    // on every bind, whatever the entry count.
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_DSCV_FLR_TRADINGAREA_ALL", "", null);
                    showBizList(mContext, cityID);
                }
            });
            if(needShowAll){
                // Inflated without a parent, so its layout params are built here, with 10dp
                // margins on both sides.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_single_image,null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.discovery_item_width),(int) mContext.getResources().getDimension(R.dimen.discovery_item_height));
                params.setMargins((int)mContext.getResources().getDimension(R.dimen.common_margin_10dp),0,(int) mContext.getResources().getDimension(R.dimen.common_margin_10dp),0);
                view.setLayoutParams(params);
                // Unlike the "more" view, this tile opens the list without logging the event.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBizList(mContext,cityID);
                    }
                });
                holder.mTopicLayout.addView(view);
            }
        }
    }

    /**
     * Starts the area list screen for the given city from the supplied context.
     */
    private void showBizList(Context mContext,String cityID){
        Intent startup = BizListActivity.getStartUpIntent(mContext,cityID);
        mContext.startActivity(startup);
    }
}
