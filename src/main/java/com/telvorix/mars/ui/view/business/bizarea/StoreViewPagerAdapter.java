/*
 * Builds one page view per store up front and hands those views to a ViewPager; each page shows
 * the store's picture, name, address and rating, and a tap opens the store's detail screen.
 * setData inflates and binds every page at once and then notifies the pager, while instantiateItem
 * and destroyItem only attach and detach those prebuilt views. getStoreIndex maps a map coordinate
 * back to the page of the store at that exact spot, so a caller can move the pager to a tapped
 * location.
 */
package com.telvorix.mars.ui.view.business.bizarea;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreViewPagerAdapter extends PagerAdapter {
    /**
     * The store list and its prebuilt views share indexes: the view at position i shows entry i of
     * mList.
     */
    private List<StoreInfoEntity> mList;
    private List<View> mViews;

    private Context mContext;

    public StoreViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<StoreInfoEntity> list) {
        mList = list;
        ViewHolder holder;
        // For a null or empty list mViews is left as it was, but getCount then reports zero, so
        // the pager asks for no page.
        if (mList != null && mList.size() > 0) {
            mViews = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(mContext);

            for (int i = 0; i < mList.size(); i++) {
                holder = new ViewHolder();
                // Inflated without a parent because instantiateItem adds it to the pager's
                // container later.
                View mView = inflater.inflate(R.layout.adapter_bizarea_store_item, null, false);
                holder.mStoreImage = (SimpleDraweeView) mView.findViewById(R.id.map_store_imge);
                holder.mStoreTitle = (TextView) mView.findViewById(R.id.map_store_title);
                holder.mStoreAddress = (TextView) mView.findViewById(R.id.map_store_address);
                holder.mStoreScore = (RatingBar) mView.findViewById(R.id.map_store_score);

                StoreInfoEntity storeInfoEntity = mList.get(i);
                String name = storeInfoEntity.getStoreEnglishName();
                // Falls back to the plain store name when the English name is null or only
                // whitespace, and the chosen name is also what the detail screen receives.
                if (name == null || name.trim().length() == 0) {
                    name = storeInfoEntity.getStoreName();
                }
                String address = storeInfoEntity.getAddress();
                int score = storeInfoEntity.getScore();
                String imgUrl = storeInfoEntity.getHeadpic();

                holder.mStoreTitle.setText(name);
                holder.mStoreAddress.setText(address);
                holder.mStoreScore.setRating(score);
                ImageViewUtil.setImage(holder.mStoreImage, imgUrl, true);

                final String id = storeInfoEntity.getId();
                final String names = name;
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detail = StoreDetailActivity.getStartUpIntent(v.getContext(), id, names);
                        v.getContext().startActivity(detail);
                    }
                });

                mViews.add(mView);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so the views rebuilt by setData replace the old ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    /**
     * Returns the first index whose store latitude and longitude equal the point exactly; 0 is
     * returned both for a match at index 0 and for no match, a null point or a null list.
     */
    public int getStoreIndex(LatLng point) {
        int pos = 0;
        if (point == null || mList == null) {
            return pos;
        }
        for (int i = 0; i < mList.size(); i++) {
            StoreInfoEntity store = mList.get(i);
            if (store != null && store.getLatitude() == point.getLatitude() && store.getLongitude() == point.getLongitude()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    class ViewHolder {
        SimpleDraweeView mStoreImage;
        TextView mStoreTitle;
        TextView mStoreAddress;
        RatingBar mStoreScore;
    }
}
