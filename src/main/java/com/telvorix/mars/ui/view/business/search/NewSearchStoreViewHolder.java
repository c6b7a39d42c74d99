/*
 * Holds the views of one store row in a search result list and fills them from a StoreInfoEntity.
 * bindStoreViewHolder sets the image, category, name, rating, business area, spend level and
 * distance, and hides optional parts whose values are empty. It hides the info row when neither
 * rating nor spend is shown, and a tap on the row opens the store's detail screen. Spend text uses
 * the currency looked up for the store's city, and distance text comes from
 * NewSearchActivity.formatDistance.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.util.List;

public class NewSearchStoreViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mSearchStoreItemRl;

    public SimpleDraweeView mStoreHeaderPic;

    public TextView mStoreTypeTv;

    public TextView mStoreNameTv;

    public RelativeLayout mStoreInfoRl;

    public RatingBar mRatingBar;

    public TextView mStoreDistanceTv;

    public TextView mStoreConsumeTv;

    public TextView mStoreAddressTv;

    public NewSearchStoreViewHolder(View v) {
        super(v);
        mSearchStoreItemRl = (RelativeLayout)itemView.findViewById(R.id.search_store_item_rl);
        mStoreHeaderPic = (SimpleDraweeView)itemView.findViewById(R.id.store_header_pic);
        mStoreTypeTv = (TextView)itemView.findViewById(R.id.store_type);
        mStoreNameTv = (TextView)itemView.findViewById(R.id.store_name);
        mStoreInfoRl = (RelativeLayout)itemView.findViewById(R.id.store_info);
        mRatingBar = (RatingBar)itemView.findViewById(R.id.store_rating);
        mStoreConsumeTv = (TextView)itemView.findViewById(R.id.store_consume);
        mStoreAddressTv = (TextView)itemView.findViewById(R.id.store_address);
        mStoreDistanceTv =(TextView)itemView.findViewById(R.id.store_distance);
    }

    /**
     * The holder to fill is passed in explicitly, and nothing is bound if the holder, item or
     * context is null. Most views are set in both branches of each check, so a reused row does not
     * keep values from the previous store.
     */
    public void bindStoreViewHolder(NewSearchStoreViewHolder holder, final StoreInfoEntity item, final Context mContext) {
        if(holder != null && item != null && mContext != null) {
            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mStoreHeaderPic, item.getHeadpic(), true);
            } else {
                // A null URI clears the image, so a reused row does not show the previous store's
                // picture.
                holder.mStoreHeaderPic.setImageURI((Uri) null);
            }
            List<CategoryInfoEntity> cates = item.getCategory();
            if (cates != null && cates.size() > 0) {
                // Only the first category's tag name is shown.
                holder.mStoreTypeTv.setText(cates.get(0).getTagName());
            } else {
                holder.mStoreTypeTv.setText("");
            }

            // The English name wins over the store name, and whitespace-only names count as
            // missing. switchToStoreDetail uses the same order, so the detail screen receives the
            // name shown in the row.
            if (item.getStoreEnglishName() != null && item.getStoreEnglishName().trim().length() > 0) {
                holder.mStoreNameTv.setText(item.getStoreEnglishName());
                holder.mStoreNameTv.setVisibility(View.VISIBLE);
            } else if (item.getStoreName() != null && item.getStoreName().trim().length() > 0) {
                holder.mStoreNameTv.setVisibility(View.VISIBLE);
                holder.mStoreNameTv.setText(item.getStoreName());
            } else {
                holder.mStoreNameTv.setText("");
            }

            // A score of exactly 0 hides the rating bar, and any other score is shown as the
            // rating.
            if (item.getScore() == 0) {
                holder.mRatingBar.setVisibility(View.GONE);
            } else {
                holder.mRatingBar.setVisibility(View.VISIBLE);
                holder.mRatingBar.setRating(item.getScore());
            }

            if (item.getBizinfo() != null) {
                String bizName = "";
                // The business area's own name comes before its English name here. Empty strings
                // count as missing, but these checks do not trim whitespace.
                if (item.getBizinfo().getName() != null && item.getBizinfo().getName().length() > 0) {
                    bizName = item.getBizinfo().getName();
                } else if (item.getBizinfo().getEnglishName() != null && item.getBizinfo().getEnglishName().length() > 0) {
                    bizName = item.getBizinfo().getEnglishName();
                }
                holder.mStoreAddressTv.setText(bizName);
            } else {
                holder.mStoreAddressTv.setText("");
            }

            String consume = formatConsume(item.getConsumption(), item.getCity(), mContext);
            if (consume != null && consume.length() > 0) {
                holder.mStoreConsumeTv.setVisibility(View.VISIBLE);
                holder.mStoreConsumeTv.setText(consume);
            } else {
                holder.mStoreConsumeTv.setVisibility(View.GONE);
            }

            // This must run after the rating and spend visibilities are set, because it reads them
            // to decide whether the info row shows.
            if (holder.mRatingBar.getVisibility() == View.VISIBLE
                    || holder.mStoreConsumeTv.getVisibility() == View.VISIBLE) {
                holder.mStoreInfoRl.setVisibility(View.VISIBLE);
            } else {
                holder.mStoreInfoRl.setVisibility(View.GONE);
            }

            holder.mStoreDistanceTv.setText(NewSearchActivity.formatDistance(item.getmDistance(), mContext));

            holder.mSearchStoreItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到Store详情页面
                    switchToStoreDetail(item, mContext);
                }
            });
        }
    }

    /**
     * Returns an empty string when the spend is zero or negative, and the caller then hides the
     * spend view. The currency is looked up even in that case.
     */
    private String formatConsume(int consume, String cityID, Context mContext) {
        String consumeString = "";
        String currey = CurrencyDbHelper.INSTANCE.getCurrencyByCityId(cityID);
        if(consume > 0 ) {
            consumeString = mContext.getString(R.string.search_comsume_level, currey, consume);
        }
        return consumeString;
    }

    /**
     * If the English name is null or blank, the store name is passed as it is, even when it is
     * null or empty.
     */
    private void switchToStoreDetail(StoreInfoEntity item, Context context) {
        String name = item.getStoreEnglishName();
        if( name == null || name.trim().length() == 0 ) {
            name = item.getStoreName();
        }
        Intent detail = StoreDetailActivity.getStartUpIntent(context, item.getId(), name);
        context.startActivity(detail);
    }
}
