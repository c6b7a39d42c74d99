/*
 * Binds the single header row of a store's activity section inside a multi-view-type recycler
 * adapter. The caller supplies the store and its activity list, and bindViewHolder then picks one
 * of three states: an "add" prompt when the list is null or empty, one activity card, or the first
 * two cards with a "more" link when there are more than two. addView inflates and fills each card
 * and appends it to a LinearLayout that is cleared at the start of every bind. Clicks open the
 * activity editor, the store's full activity list or one activity's detail screen.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.ShopAllActivityActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreActivityBinder extends DataBinder<StoreActivityBinder.ActivityViewHolder> {

    /**
     * Used to inflate cards, read shared preferences and start the next screens.
     */
    private Context mContext;
    /**
     * Replaced wholesale by setActivityList and may become null that way, which bindViewHolder
     * treats the same as empty.
     */
    private List<ActivityDetailEntity> activityList = new ArrayList<>();
    private StoreInfoEntity mStoreInfoEntity;

    public StoreActivityBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, StoreInfoEntity mData,Context me) {
        super(dataBindAdapter);
        mContext = me;
        mStoreInfoEntity = mData;
    }

    public void setActivityList(List<ActivityDetailEntity> productsList) {

        // Stores the caller's list reference itself and does not notify the adapter, so the caller
        // must refresh the adapter for the change to show.
        activityList = productsList;
    }

    @Override
    public ActivityViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_activity_header, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void bindViewHolder(ActivityViewHolder holder, int position) {
        // Cards from an earlier bind are removed first, otherwise rebinding the same holder would
        // append duplicate cards.
        holder.vActivityLayout.removeAllViews();

        if (activityList == null || activityList.size() == 0) {
            //无活动
            holder.mActivityHeader.setVisibility(View.GONE);
            holder.vActivityLayout.setVisibility(View.GONE);
            holder.mActivityMore.setVisibility(View.GONE);
            holder.vActivityAddLayout.setVisibility(View.VISIBLE);
            // Both "add" controls open the activity editor with null in place of an activity, plus
            // the current store.
            holder.mActivityAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(EditActivitiesMainActivity.getStartUpIntent(mContext, null, mStoreInfoEntity));
                }
            });
        } else {

            holder.vActivityAddLayout.setVisibility(View.GONE);
            holder.mActivityHeader.setVisibility(View.VISIBLE);
            holder.mActivityHeaderAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(EditActivitiesMainActivity.getStartUpIntent(mContext, null, mStoreInfoEntity));
                }
            });
            holder.vActivityLayout.setVisibility(View.VISIBLE);
            // With exactly one activity there is no "more" link and no divider, since addView
            // shows a divider only at index 0 when the list has more than one entry.
            if (1 == activityList.size()) {

                holder.mActivityMore.setVisibility(View.GONE);
                ActivityDetailEntity item = activityList.get(0);
                addView(item, holder, 0,activityList.size());
            } else {
                //2 及以上
                //addView 2
                for (int i = 0; i < 2; i++) {
                    ActivityDetailEntity item = activityList.get(i);
                    addView(item, holder, i,activityList.size());
                }

                //more
                if (activityList.size() > 2) {
                    holder.mActivityMore.setVisibility(View.VISIBLE);
                    holder.mActivityMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(ShopAllActivityActivity.getStartUpIntent(mContext, mStoreInfoEntity));
                        }
                    });

                } else {
                    holder.mActivityMore.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Inflates one card without attaching it, fills title, poster overlay, category label, date
     * line, store name and cover, makes the card open the activity's detail screen, then appends
     * it to vActivityLayout. i is the card's index and listSize the full list size, used only to
     * decide the divider.
     */
    private void addView(final ActivityDetailEntity item, ActivityViewHolder holder, int i, int listSize) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.activity_item_card, holder.vActivityLayout, false);
        SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.activity_cover);
        TextView vActivityTitle = (TextView) contentView.findViewById(R.id.activity_title);
        TextView vActivityEndTime = (TextView) contentView.findViewById(R.id.activity_end_time);
        TextView vAtivityLocation = (TextView) contentView.findViewById(R.id.activity_location);
        TextView vActivityLabelTxt = (TextView) contentView.findViewById(R.id.activity_label_txt);
        TextView vActivityPosterover = (TextView) contentView.findViewById(R.id.tv_poster_over); //添加海报文字显示
        View vActivityDivider = contentView.findViewById(R.id.activity_divider);

        vActivityTitle.setText(item.getTitle());

        if (!TextUtils.isEmpty(item.getHeadpic())) {
            String headPic;

            // Everything from the first '?' is dropped before comparing, so a head picture of
            // pic.jpg?w=10 matches a stored default of pic.jpg.
            if (item.getHeadpic().contains("?")) {

                headPic = item.getHeadpic().substring(0, item.getHeadpic().indexOf("?"));
            } else {
                headPic = item.getHeadpic();
            }
            // When the cover is the default activity image whose URL is kept in shared preferences
            // under MARS_DEFAULT_ACTIVITY_IMG_URL, the title is overlaid on it as poster text; any
            // other cover hides the overlay.
            if (headPic.equals(SharedPrefUtil.instance(mContext).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))) {
                vActivityPosterover.setVisibility(View.VISIBLE);
                vActivityPosterover.setText(item.getTitle());
            } else {
                vActivityPosterover.setVisibility(View.GONE);
            }
        } else {
            vActivityPosterover.setVisibility(View.GONE);
        }

        // The divider shows below the first card only when a second card follows it.
        if (i == 0 && listSize > 1) {
            vActivityDivider.setVisibility(View.VISIBLE);
        } else {
            vActivityDivider.setVisibility(View.GONE);
        }

        // The category label is looked up in preferences by the item's category id, with an empty
        // fallback.
        vActivityLabelTxt.setText(SharedPrefUtil.instance(mContext).getCatids(item.getCatid(), ""));
        String startTime = item.getStartTimeStr();
        String endTime = item.getEndTimeStr();
        // Today is compared separately with the start and end dates in yyyy-MM-dd form, and both
        // results, the raw date strings and the expiry indicator go to ActivityUtils to build the
        // date line.
        int y = ActivityUtils.compareTime(ActivityUtils.getToday(), startTime, "yyyy-MM-dd");
        int x = ActivityUtils.compareTime(ActivityUtils.getToday(), endTime, "yyyy-MM-dd");
        vActivityEndTime.setText(ActivityUtils.setStartAndEntTime(x, y, startTime, endTime, mContext, item.getExpireInd()));
        vAtivityLocation.setText(item.getStoreName());
        if (!TextUtils.isEmpty(item.getHeadpic())) {
            // Requests the image at 200 by 114 dp converted to pixels, using the full head picture
            // URL including any query; with no head picture the cover is left as inflated.
            String imageUrl = ImageUrlUtil.getImageUrl(item.getHeadpic(), null, ScreenUtils.dip2px(mContext, 200.0F), ScreenUtils.dip2px(mContext, 114.0F), false);
            ImageViewUtil.setImage(image, imageUrl, true);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final so this listener can capture it and pass its id and status to the
                // detail screen.
                mContext.startActivity(ActivityDetailActivity.getStartUpIntent(mContext, item.getId(), item.getStatus(), false));
            }
        });
        holder.vActivityLayout.addView(contentView);
    }

    @Override
    public int getItemCount() {
        // The whole section is one row, with its cards inside that row rather than as separate
        // adapter items.
        return 1;
    }

    /**
     * Holds the section header, the card container, the "more" link, the empty-state add panel and
     * its button, and the add icon in the header.
     */
    public static class ActivityViewHolder extends UltimateRecyclerviewViewHolder {
        //活动部分
        public View mActivityHeader;
        public LinearLayout vActivityLayout;
        public LinearLayout mActivityMore;
        public LinearLayout mActivityAdd;
        public LinearLayout vActivityAddLayout;
        public ImageView mActivityHeaderAdd;
        public ActivityViewHolder(View view) {
            super(view);
            mActivityHeader = view.findViewById(R.id.activity_header);
            vActivityLayout = (LinearLayout) view.findViewById(R.id.activity_layout);
            mActivityMore = (LinearLayout) view.findViewById(R.id.activity_more);
            mActivityAdd = (LinearLayout) view.findViewById(R.id.activity_add);
            vActivityAddLayout = (LinearLayout) view.findViewById(R.id.ll_activity_add);
            mActivityHeaderAdd = (ImageView) view.findViewById(R.id.iv_title_function);
        }
    }
}
