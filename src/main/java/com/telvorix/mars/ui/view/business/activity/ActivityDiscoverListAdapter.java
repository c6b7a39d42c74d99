/*
 * Shows each activity entry as a fixed-size cell with a header image, title, category label and a
 * date-range line, and opens the activity's detail screen when the cell is tapped. getView
 * inflates a cell only when no recycled view is passed in and caches its child views in a
 * ViewHoldler tag. For every position it then calls bindData, which resets all per-item state,
 * because recycled cells keep the previous item's values.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

/**
 * Items are read straight from the list passed to the constructor, so changes to that list show up
 * only after the adapter is told to refresh.
 */
public class ActivityDiscoverListAdapter extends BaseAdapter {

    private List<ActivityDetailEntity>  activityDetialEntityList;
    private Context                     context;

    public ActivityDiscoverListAdapter(Context context, List<ActivityDetailEntity> activityDetialEntityList) {
        this.context = context;
        this.activityDetialEntityList = activityDetialEntityList;
    }

    @Override
    public int getCount() {
        return activityDetialEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoldler viewHoldler = null;
        // Subtracts three 10dp gaps from the screen width, and each cell gets half of the rest; if
        // dip2px gives 30 on a 1080px screen, width is 990 and a cell is 495px wide.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 10) * 3;
        final ActivityDetailEntity activityDetialEntity = activityDetialEntityList.get(i);
        if (view == null) {
            viewHoldler = new ViewHoldler();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_home_activity_gridview, null);
            // Only newly inflated cells get these layout params, at 180dp high; recycled cells
            // keep the params they already have.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width / 2, ScreenUtils.dip2px(context, 180));
            view.setLayoutParams(param);
            viewHoldler.vActivityListParentLayout = (LinearLayout) view.findViewById(R.id.activity_list_parent_layout);
            viewHoldler.vLabelBgImg = (SimpleDraweeView) view.findViewById(R.id.label_bg_img);
            viewHoldler.vActivityLabelTxt = (TextView) view.findViewById(R.id.activity_label_txt);
            viewHoldler.vActivityLocation = (TextView) view.findViewById(R.id.activity_location);
            viewHoldler.vActivityEndTime = (TextView) view.findViewById(R.id.activity_end_time);
            viewHoldler.vDiscoverActivityLayout = (LinearLayout) view.findViewById(R.id.discover_activity_layout);
            viewHoldler.vActivityName = (TextView) view.findViewById(R.id.tv_activity_name);
            view.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHoldler) view.getTag();
        }
        bindData(viewHoldler, activityDetialEntity, width);
        return view;
    }

    private void bindData(ViewHoldler viewHoldler, final ActivityDetailEntity activityDetialEntity, int width) {
        // The image is resized on every bind, to the cell width and a height of width/2 ×
        // 0.6008065; for a 495px cell that is (int)297.399 = 297. The same pair of sizes is passed
        // to ImageUrlUtil so the image URL asks for that size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 2, (int) (width / 2 * 0.6008065F));
        viewHoldler.vLabelBgImg.setLayoutParams(lp);
        String imgUrl = ImageUrlUtil.getImageUrl(activityDetialEntity.getHeadpic(), null, width / 2, (int) (width / 2 * 0.6008065F));
        ImageViewUtil.setImage(viewHoldler.vLabelBgImg, imgUrl, false);
        viewHoldler.vActivityLocation.setText(activityDetialEntity.getTitle());
        // The category label is looked up from SharedPrefUtil by the entry's catid, with an empty
        // string if nothing is found.
        viewHoldler.vActivityLabelTxt.setText(SharedPrefUtil.instance(context).getCatids(activityDetialEntity.getCatid(), ""));
        viewHoldler.vDiscoverActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler captures this position's entity, so a recycled cell gets a new
                // listener on each bind and never opens a stale entry.
                context.startActivity(ActivityDetailActivity.getStartUpIntent(context, activityDetialEntity.getId(), null, true));
            }
        });

            /* 区分默认活动背景图和活动名称是否显示的逻辑 */
        String headPic = null;
        if (!TextUtils.isEmpty(activityDetialEntity.headpic)) {
            // Drops everything from the first "?" onward, so "…/a.jpg?w=300" is compared as
            // "…/a.jpg" against the stored default image URL.
            if (activityDetialEntity.headpic.contains("?")) {
                headPic = activityDetialEntity.headpic.substring(0, activityDetialEntity.headpic.indexOf("?"));
            } else {
                headPic = activityDetialEntity.headpic;
            }
            // The separate name overlay is shown only when a default URL is stored and the
            // stripped headpic equals it; an empty stored value or an empty headpic hides the
            // overlay.
            if (!TextUtils.isEmpty(SharedPrefUtil.instance(context).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))
                    && headPic.equals(SharedPrefUtil.instance(context).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))) {
                viewHoldler.vActivityName.setVisibility(View.VISIBLE);
                viewHoldler.vActivityName.setText(activityDetialEntity.getTitle());
            } else {
                viewHoldler.vActivityName.setVisibility(View.GONE);
            }
        } else {
            viewHoldler.vActivityName.setVisibility(View.GONE);
        }

        String startTime = activityDetialEntity.getStartTimeStr();
        String endTime = activityDetialEntity.getEndTimeStr();

        // Both dates are compared with today's date as yyyy-MM-dd: y for the start and x for the
        // end. They go to setStartAndEntTime in x, y order, along with the raw strings and the
        // expire flag.
        int y = ActivityUtils.compareTime(ActivityUtils
                .getToday(), startTime, "yyyy-MM-dd");
        int x = ActivityUtils.compareTime(ActivityUtils.getToday(), endTime, "yyyy-MM-dd");
        viewHoldler.vActivityEndTime.setText(ActivityUtils.setStartAndEntTime(x, y, startTime, endTime, context, activityDetialEntity.getExpireInd()));

    }

    class ViewHoldler {
        LinearLayout vActivityListParentLayout;
        SimpleDraweeView vLabelBgImg;
        TextView vActivityLabelTxt;
        TextView vActivityLocation;
        TextView vActivityEndTime;
        TextView vActivityName;
        LinearLayout vDiscoverActivityLayout;

    }
}
