/*
 * Fills one activity row. It sets the title, category label, a date line built from today against
 * the start and end dates, the store name and a sized poster image, and places a title overlay on
 * the default poster. It also shows status overlays chosen by the row type, and the parsed
 * end-time text is read back later in the method to detect finished activities. A click logs an
 * event and opens the detail screen for that item.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

/**
 * structure default adapter item
 */
public class ActivityListViewHolder extends RecyclerView.ViewHolder {
    public View mRoot;

    public TextView vActivityTitle;
    public TextView vActivityLabelTxt;
    public TextView vActivityEndTime;
    public TextView vActivityLocation;
    public SimpleDraweeView vLabelBgImg;
    public RelativeLayout vActivityParent;
    public RelativeLayout vInvalidParent;

    public FrameLayout vLabelBgImgShadowView;
    public FrameLayout vActivityLabelTxtShadowView;
    public TextView vStatusTipTv;

    public TextView vActivityLabelTxtShadow;
    public TextView vLableTxtShadow;
    public FrameLayout viewShadow;
    public LinearLayout vActivityPrevious;
    public TextView vPosterOver;

    public ActivityListViewHolder(View itemView) {
        super(itemView);
        vActivityTitle = (TextView) itemView.findViewById(R.id.activity_title);
        vActivityLabelTxt = (TextView) itemView.findViewById(R.id.activity_label_txt);
        vActivityEndTime = (TextView) itemView.findViewById(R.id.activity_end_time);
        vActivityLocation = (TextView) itemView.findViewById(R.id.activity_location);
        vLabelBgImg = (SimpleDraweeView) itemView.findViewById(R.id.label_bg_img);
        vActivityParent = (RelativeLayout) itemView.findViewById(R.id.activity_parent);
        vInvalidParent = (RelativeLayout) itemView.findViewById(R.id.invalid_parent);

        vLabelBgImgShadowView = (FrameLayout)itemView.findViewById(R.id.label_bg_img_shadow_view);
        vActivityLabelTxtShadowView = (FrameLayout) itemView.findViewById(R.id.activity_label_txt_shadow_view);
        vStatusTipTv = (TextView) itemView.findViewById(R.id.status_tip_tv);

        vActivityLabelTxtShadow = (TextView) itemView.findViewById(R.id.activity_label_txt_shadow1);
        vLableTxtShadow = (TextView) itemView.findViewById(R.id.label_bg_img_shadow);
        viewShadow = (FrameLayout) itemView.findViewById(R.id.view_shadow);
        vActivityPrevious = (LinearLayout) itemView.findViewById(R.id.activity_previous);
        vPosterOver = (TextView)itemView.findViewById(R.id.tv_poster_over);
    }

    public void bindActivityListViewHolder(ActivityListViewHolder holder, final ActivityDetailEntity item, final Context mContext, int position, int type, boolean isGreen, int expireActivityId) {
        // A null holder, item or context leaves the row exactly as it was last bound.
        if (holder == null || item == null || mContext == null){
            return;
        }

        holder.vActivityTitle.setText(item.getTitle());

        // The green flag picks the label background; the same flag later suppresses the previous
        // marker.
        if (isGreen){
            vActivityLabelTxt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.activity_label_collection_bg));
        } else {
            vActivityLabelTxt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.activity_label_bg));
        }

        // Looks up the category name for the item's catid among stored values, with an empty label
        // when nothing is stored.
        holder.vActivityLabelTxt.setText(SharedPrefUtil.instance(mContext).getCatids(item.getCatid(),""));
        String startTime = item.getStartTimeStr();
        String endTime = item.getEndTimeStr();
        // Both dates are compared with today in yyyy-MM-dd form. y is the start comparison and x
        // is the end comparison, and both go with the expire indicator into the display text.
        int y = ActivityUtils.compareTime(ActivityUtils.getToday(), startTime, "yyyy-MM-dd");
        int x = ActivityUtils.compareTime(ActivityUtils.getToday(), endTime, "yyyy-MM-dd");
        String displayTime = ActivityUtils.setStartAndEntTime(x, y, startTime, endTime, mContext,item.getExpireInd());
        holder.vActivityEndTime.setText(displayTime);
        holder.vActivityLocation.setText(item.getStoreName());

        // Requests the image at the size given by the item image dimension resources, converted to
        // whole pixels by the int cast.
        String imgUrl = ImageUrlUtil.getImageUrl((item).getHeadpic(), null,
                (int) mContext.getResources().getDimension(R.dimen.activity_item_imgae_width),
                (int) mContext.getResources().getDimension(R.dimen.activity_item_imgae_height));
        ImageViewUtil.setImage(holder.vLabelBgImg,imgUrl,false);

        if (!TextUtils.isEmpty(item.getHeadpic())) {
            String headPic ;
            // Drops any query part before the comparison, so "a.jpg?w=100" is compared as "a.jpg".
            if (item.getHeadpic().contains("?")){
                headPic = item.getHeadpic().substring(0, item.getHeadpic().indexOf("?"));
            } else {
                headPic = item.getHeadpic();
            }

            // When the stored default activity image matches the poster, the title is drawn over
            // it. Any other poster, or an empty one, hides the overlay.
            if (headPic.equals(SharedPrefUtil.instance(mContext).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", ""))){
                vPosterOver.setVisibility(View.VISIBLE);
                vPosterOver.setText(item.getTitle());
            } else {
                vPosterOver.setVisibility(View.GONE);
            }
        } else {
            vPosterOver.setVisibility(View.GONE);
        }

        // The shadows are reapplied on every bind with fixed radii: 7.5 for the image and 5 for
        // the label and the row.
        ActivityUtils.setShadow(mContext, holder.vLabelBgImgShadowView, 7.5f);
        ActivityUtils.setShadow(mContext, holder.vActivityLabelTxtShadowView, 5f);
        ActivityUtils.setShadow(mContext, holder.viewShadow, 5f);

        // An id that cannot be parsed becomes -2, which never equals an expire id above -1. For
        // example, expire id 15 with item id "15" shows the marker, while item id "abc" hides it.
        if (!isGreen && ((expireActivityId > -1)) && expireActivityId == MarsSystemUtil.parseToInt(item.getId(), -2)) {
            holder.vActivityPrevious.setVisibility(View.VISIBLE);
        } else {
            holder.vActivityPrevious.setVisibility(View.GONE);
        }

        // The check compares the end-time text set earlier in this method against the
        // already-finish string. It must therefore stay after that setText, and matching text
        // shows all three invalid overlays.
        if (type == 0) {
            if (mContext.getResources().getString(R.string.already_finish).equals(holder.vActivityEndTime.getText().toString().trim())) {
                holder.vInvalidParent.setVisibility(View.VISIBLE);
                holder.vLableTxtShadow.setVisibility(View.VISIBLE);
                holder.vActivityLabelTxtShadow.setVisibility(View.VISIBLE);
            } else {
                holder.vInvalidParent.setVisibility(View.GONE);
                holder.vLableTxtShadow.setVisibility(View.GONE);
                holder.vActivityLabelTxtShadow.setVisibility(View.GONE);
            }
        } else if (type == -1 || type==2) { //待审核
            // Status "0" shows the checking tip and status "2" shows the failed tip. Any other
            // status hides the overlays, including for these types.
            String status = item.getStatus();
            holder.vInvalidParent.setVisibility(View.VISIBLE);
            holder.vLableTxtShadow.setVisibility(View.VISIBLE);
            holder.vActivityLabelTxtShadow.setVisibility(View.VISIBLE);
            if ("0".equals(status)) {
                holder.vStatusTipTv.setText(mContext.getResources().getString(R.string.my_activity_checking));
                holder.vStatusTipTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_color_60));
            } else if ("2".equals(status)) {
                holder.vStatusTipTv.setText(mContext.getResources().getString(R.string.my_activity_checking_failed));
                holder.vStatusTipTv.setBackgroundColor(mContext.getResources().getColor(R.color.check_failed));
            } else {
                holder.vInvalidParent.setVisibility(View.GONE);
                holder.vLableTxtShadow.setVisibility(View.GONE);
                holder.vActivityLabelTxtShadow.setVisibility(View.GONE);
            }
        }

        // For types other than 0, -1 and 2, the overlay visibilities are not touched and keep
        // whatever state the recycled row had.
        holder.vActivityParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged with the item id before the detail screen is opened for that
                // id and status.
                UmengAgent.MobclickAgentEvent(mContext, "MRS_ACTIVITY_DETAIL", "1", "TA_ID", item.getId());
                mContext.startActivity(ActivityDetailActivity.getStartUpIntent(mContext, item.getId(), item.getStatus(), true));
            }
        });
    }
}
