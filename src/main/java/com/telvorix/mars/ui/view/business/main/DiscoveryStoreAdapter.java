/*
 * Feeds a grid of business-area tiles from its own copy of the list, showing at most mMaxCount
 * tiles. When the list reaches mMaxCount, the last tile has no item and is drawn as an "all"
 * button that opens the full list for the stored city id. Every other tile shows an area's name,
 * head picture and store count, and opens that area's detail screen. setMaxCount must be called
 * before the grid is shown, since the default of 0 yields no tiles.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryStoreAdapter extends BaseAdapter {

    private ArrayList<BizListInfoEntity> mBizs;
    private Context mContext;
    private int mMaxCount;
    private String mCityID;

    public DiscoveryStoreAdapter(Context context) {
        super();
        mContext = context;
        mBizs = new ArrayList<>();

    }
    
    public void setCityID(String cityID) {
        mCityID = cityID;
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    /**
     * Copies the given stores into the adapter's own list, so later changes to the caller's list
     * do not show here; null leaves the grid empty. The grid is redrawn either way.
     */
    public void setBizs(List<BizListInfoEntity> stores) {
        mBizs.clear();
        if (stores != null) {
            mBizs.addAll(stores);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        int count = 0;
        if (mBizs != null ) {

            // The count is the list size capped at mMaxCount: with a cap of nine, twelve areas
            // give 9 tiles and four areas give 4.
            if (mBizs.size() >= mMaxCount) {

                count = mMaxCount;

            } else {

                count = mBizs.size();

            }
        }
        return count;
    }

    @Override
    public BizListInfoEntity getItem(int position) {
        // Only positions below mMaxCount - 1 return an item. With a cap of 9 and twelve areas,
        // positions 0 to 7 show areas and position 8 returns null, which becomes the "all" tile;
        // with four areas, every position returns an area and no "all" tile appears.
        return position < mMaxCount-1 && position >= 0 && position < mBizs.size() ? mBizs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreBaseViewHolder holder;
        // A recycled tile's holder is reused from its tag, so each branch below must reset every
        // view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_store_item, parent, false);
            holder = new StoreBaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoreBaseViewHolder) convertView.getTag();
        }
        final BizListInfoEntity item = getItem(position);
        if (item != null) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mStoreNew.setVisibility(View.GONE);
            holder.mName.setText(item.getName());

            // Area tiles stretch the image to fill the tile, while the "all" branch shrinks it
            // back to wrap its background drawable, so both branches set the size and the
            // background.
            ViewGroup.LayoutParams params = holder.mStoreImage.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.mStoreImage.setLayoutParams(params);
            holder.mStoreImage.setBackgroundResource(0);

            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mStoreImage, item.getHeadpic(), true);
            } else {
                holder.mStoreImage.setImageDrawable(null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = BizsAreaDetailActivity.getStartUpIntent(mContext,item.getId());
                    mContext.startActivity(intent);
                }
            });

            if (item.getStoreNum() > 0) {
                holder.mCountLayout.setVisibility(View.VISIBLE);
                // Counts above 99 are capped by formatting 99 with the suffix_plus string, so 150
                // stores shows the capped form; a count of zero hides the badge.
                if (item.getStoreNum() > 99) {
                    holder.mCount.setText(mContext.getString(R.string.suffix_plus, 99));
                } else {
                    holder.mCount.setText(String.valueOf(item.getStoreNum()));
                }
            } else {
                holder.mCountLayout.setVisibility(View.GONE);
            }

        } else {
            holder.mName.setVisibility(View.GONE);
            holder.mCountLayout.setVisibility(View.GONE);
            holder.mStoreNew.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = holder.mStoreImage.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mStoreImage.setLayoutParams(params);
            holder.mStoreImage.setBackgroundResource(R.drawable.all);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startup = BizListActivity.getStartUpIntent(v.getContext(),mCityID);
                    v.getContext().startActivity(startup);
                }
            });

        }
        return convertView;
    }
}
