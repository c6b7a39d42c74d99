/*
 * Supplies tiles for a capped list of stores. setStores copies the list and refreshes the view,
 * and getCount limits the tile count to mMaxCount. getItem maps the last capped slot to null, and
 * getView draws a "more" tile for that null. Store tiles show a badge, display name, first
 * category tag and head picture, and a click opens the store detail after logging an analytics
 * event chosen by bizType. The "more" tile opens the area detail for mBizId, so setBizId should be
 * called before that tile can be clicked.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeStoreAdapter extends BaseAdapter{

    /**
     * Filled only by setStores, which copies the elements, so the caller's list object is never
     * kept.
     */
    private ArrayList<StoreInfoEntity> mStores = new ArrayList<>();
    /**
     * Counts the "more" tile as one of the slots. setMaxCount does not notify observers, so a new
     * value shows only after the next refresh, such as a setStores call.
     */
    private int mMaxCount = 6;
    private String mBizId;
    private Context mContext;
    /**
     * A click logs the nearby-store event when this is 0 and the shuffle-store event for any other
     * value.
     */
    private int bizType;
    private static final int MARGIN_VALUE_VI = 6;
    private static final int MARGIN_VALUE_ZERO = 0;

    public HomeStoreAdapter(Context me, int type) {
        mContext = me;
        bizType = type;
    }

    public void setMaxCount(int max) {
        mMaxCount = max;
    }

    public void setStores(List<StoreInfoEntity> stores) {
        mStores.clear();
        // A null list leaves the adapter empty, and observers are still notified.
        if (stores != null) mStores.addAll(stores);
        notifyDataSetChanged();
    }

    public void setBizId(String mBizId) {
        this.mBizId = mBizId;
    }

    @Override
    public int getCount() {
        // With mMaxCount 6, ten stores give 6 tiles and four stores give 4.
        int count = 0;
        if (mStores != null) {
            if (mStores.size() >= mMaxCount) {
                count = mMaxCount;
            } else {
                count = mStores.size();
            }
        }
        return count;
    }

    // The last slot is left empty for the "more" entry
    @Override
    public StoreInfoEntity getItem(int position) {
        // With mMaxCount 6 and ten stores, positions 0–4 return stores and position 5 returns
        // null, which becomes the "more" tile. With four stores every position is below 5, so no
        // "more" tile appears.
        return position < mMaxCount - 1 && position >= 0 && position < mStores.size() ?
                mStores.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreBaseViewHolder holder;
        // A new view stores its holder in its tag, and a recycled view reads the holder back, so
        // both branches below must reset everything the other branch sets.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_home_store_item, parent, false);
            holder = new StoreBaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoreBaseViewHolder) convertView.getTag();
        }
        final StoreInfoEntity item = getItem(position);


        if (item != null) {
            holder.mName.setVisibility(View.VISIBLE);

            // The event badge shows only when the context is one of these two activities.
            // Elsewhere an active store falls through to the new-badge check.
            if (1 == item.getIsActivity() && (mContext instanceof PersonalCollectionActivity
                    || mContext instanceof BizListActivity)) {
                holder.mStoreNew.setVisibility(View.VISIBLE);
                holder.mStoreNew.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.event_tag));
                // A badged tile shifts its image block right by 12 at positions 0, 3, 6… and by 6
                // elsewhere. An unbadged tile resets the shift to 0 so a recycled view loses any
                // earlier shift.
                setPrivateMarginLeft(holder, (position % 3 == 0 ? 2 : 1) * MARGIN_VALUE_VI);
            } else if (1 == item.getIsNew()) {
                holder.mStoreNew.setVisibility(View.VISIBLE);
                holder.mStoreNew.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.new_tag));
                setPrivateMarginLeft(holder, (position % 3 == 0 ? 2 : 1) * MARGIN_VALUE_VI);
            } else {
                holder.mStoreNew.setVisibility(View.GONE);
                setPrivateMarginLeft(holder, MARGIN_VALUE_ZERO);
            }

            // Uses the English name when it has non-blank text, the same rule the click handler
            // uses for the title it passes on.
            if (item.getStoreEnglishName() != null && item.getStoreEnglishName().trim().length() > 0) {
                holder.mName.setText(item.getStoreEnglishName());
            } else {
                holder.mName.setText(item.getStoreName());
            }

            List<CategoryInfoEntity> cates = item.getCategory();
            // Only the first category's tag is shown, and a missing, empty or blank tag hides the
            // field.
            if (cates != null && cates.size() > 0) {
                if (cates.get(0).getTagName() != null && cates.get(0).getTagName().trim().length() > 0) {
                    holder.mCate.setVisibility(View.VISIBLE);
                holder.mCate.setText(cates.get(0).getTagName());
                } else {
                    holder.mCate.setVisibility(View.GONE);
                }
            } else {
                holder.mCate.setVisibility(View.GONE);
            }

            // Restores full-size layout and clears any "more" background left on a recycled view
            // by the other branch.
            ViewGroup.LayoutParams params = holder.mStoreImage.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.mStoreImage.setLayoutParams(params);
            holder.mStoreImage.setBackgroundResource(0);
            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mStoreImage, item.getHeadpic(), true);
            } else {
                // Clearing the drawable keeps a recycled tile from showing the previous store's
                // picture.
                holder.mStoreImage.setImageDrawable(null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String arg = item.getStoreEnglishName();
                    if (arg == null || arg.trim().length() == 0) {
                        arg = item.getStoreName();
                    }

                    if (bizType == 0) {
                        UmengAgent.MobclickAgentEvent(v.getContext(), "HOME_FLR_NEAR_STORE");
                    } else {
                        UmengAgent.MobclickAgentEvent(v.getContext(), "HOME_FLR_SHUFFLE_STORE");
                    }

                    Intent intent = StoreDetailActivity.getStartUpIntent(
                            v.getContext(), item.getId(), arg);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            holder.mName.setVisibility(View.GONE);
            holder.mCate.setVisibility(View.GONE);
            holder.mStoreNew.setVisibility(View.GONE);
            setPrivateMarginLeft(holder, MARGIN_VALUE_ZERO);
            // Switches the image view to wrap-content for the "more" drawable, and the store
            // branch sets match-parent back.
            ViewGroup.LayoutParams params = holder.mStoreImage.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mStoreImage.setLayoutParams(params);

            holder.mStoreImage.setBackgroundResource(R.drawable.more);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = BizsAreaDetailActivity.getStartUpIntent(
                            v.getContext(), mBizId);
                    v.getContext().startActivity(intent);
                }
            });
        }

        return convertView;
    }

    public void setPrivateMarginLeft(StoreBaseViewHolder holder, int val) {
        // The cast requires the image container's parent to be a FrameLayout, or a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mRlStoreImgContent.getLayoutParams();
        layoutParams.leftMargin = val;
        holder.mRlStoreImgContent.setLayoutParams(layoutParams);
    }
}
