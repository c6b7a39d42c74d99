/*
 * Shows one activity from a special's store list as a RecyclerView row. The row has a header image
 * or a text poster, a title, a category label, and store, phone and website rows, each shown only
 * when it has data. It also has a formatted time row and a click that opens the activity's detail
 * screen. The constructor binds the fields through ButterKnife. bindViewHolder then fills the
 * views from a SpecialStoreEntity, and the adapter calls it on every bind, so every branch must
 * set state that a recycled row may carry over.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;

public class SpecialActivityViewHolder extends RecyclerView.ViewHolder {

  @InjectView(R.id.activity_top_root)
  View root;
    @InjectView(R.id.title_bg_img)
    SimpleDraweeView titleBgImg;
    @InjectView(R.id.big_title)
    TextView bigTitle;
    @InjectView(R.id.location_txt)
    TextView locationTxt;
    @InjectView(R.id.special_poster)
    TextView poster;
    @InjectView(R.id.ll_location_store)
    LinearLayout llLocationStore;
    @InjectView(R.id.activity_time_txt)
    TextView activityTimeTxt;
    @InjectView(R.id.choose_time_layout)
    LinearLayout chooseTimeLayout;
    @InjectView(R.id.activity_tel_txt)
    TextView activityTelTxt;
    @InjectView(R.id.tel_layout)
    LinearLayout telLayout;
    @InjectView(R.id.activity_e_txt)
    TextView activityETxt;
    @InjectView(R.id.internet_layout)
    LinearLayout internetLayout;

    @InjectView(R.id.activity_label_txt)
    TextView activityLabelTxt;

    @InjectView(R.id.activity_label_txt_shadow)
    FrameLayout activityLabelTxtShadow;

  public SpecialActivityViewHolder(View itemView) {
    super(itemView);
    ButterKnife.inject(this, itemView);
  }

  /**
   * Returns without touching anything when holder or context is null. The item itself may be null
   * and is handled below.
   */
  public void bindViewHolder(SpecialActivityViewHolder holder, SpecialStoreEntity item,
      Context mContext) {

    if (holder == null || mContext == null)
      return;
    // A row without activity info is collapsed to zero height instead of being removed, and
    // nothing else is bound for it.
    if (item == null || item.getActivityInfo() ==null) {

      ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = 0;
      return;
    } else {
      // Restores wrap-content height, because a recycled holder may have been collapsed by an
      // earlier bind.
      ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    ActivityDetailEntity info = item.getActivityInfo();

        // Sized image URL for the full screen width and the special_activity_image_height
        // dimension. It is built before the empty check but used only when headpic is non-empty.
        String imgUrl1 = ImageUrlUtil.getImageUrl(info.getHeadpic() ,null,MarsApplicationLike.SCREEN_W,
                (int) mContext.getResources().getDimension(
                R.dimen.special_activity_image_height));
    if (!TextUtils.isEmpty(info.getHeadpic())) {
      String imgUrl = "";
      // Drops the query string so the comparison with the stored default URL ignores parameters.
      // For example, "a.jpg?w=10" becomes "a.jpg".
      if (info.getHeadpic().contains("?")) {
        imgUrl = info.getHeadpic().substring(0, info.getHeadpic().indexOf("?"));
      } else {
        imgUrl = info.getHeadpic();
      }
      String url =
          SharedPrefUtil.instance(mContext).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", "");
      // the default activity image gets the title drawn over it as a poster
      if (!TextUtils.isEmpty(imgUrl1) && !url.equals(imgUrl)) {
        // A real header image is shown. The poster text is set INVISIBLE, which keeps its layout
        // space.
        ImageViewUtil.setImage(holder.titleBgImg, imgUrl1, false,false);
        holder.poster.setVisibility(View.INVISIBLE);
      } else {
        // When no default URL is stored, the image view is not cleared here, unlike the no-headpic
        // branch below.
        if (url != null && url.trim().length() > 0) {
          ImageViewUtil.setImage(holder.titleBgImg, url, false,false);
        }
        holder.poster.setText(info.getTitle());
        holder.poster.setVisibility(View.VISIBLE);
      }
    } else {
      // Without a head picture, the header shows the stored default image, or is cleared with a
      // null URI when none is stored. The title is then drawn as the poster.
      String url =
          SharedPrefUtil.instance(mContext).getString("MARS_DEFAULT_ACTIVITY_IMG_URL", "");
      if (url != null && url.trim().length() > 0) {
        ImageViewUtil.setImage(holder.titleBgImg, url, false,false);
      } else {
        holder.titleBgImg.setImageURI((Uri) null);
      }
      holder.poster.setText(info.getTitle());
      holder.poster.setVisibility(View.VISIBLE);
    }
        // Category label text is looked up from the category id, with an empty string as the
        // fallback.
        holder.activityLabelTxt.setText(SharedPrefUtil.instance(mContext).getCatids(
      info.getCatid(), ""));
        holder.bigTitle.setText(info.getTitle());
        // trim is called directly on the store name, website and mobile, so each of them must be
        // non-null here.
        if (TextUtils.isEmpty(info.getStoreName().trim()))
            holder.llLocationStore.setVisibility(View.GONE);
        else {
      holder.llLocationStore.setVisibility(View.VISIBLE);
            holder.locationTxt.setText(info.getStoreName().trim());
        }
        if (TextUtils.isEmpty(info.getWebsite().trim()))
            internetLayout.setVisibility(View.GONE);
        else
            holder.internetLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(info.getMobile().trim()))
            telLayout.setVisibility(View.GONE);
        else {
      holder.telLayout.setVisibility(View.VISIBLE);
            holder.activityTelTxt.setText(info.getMobile().trim());
        }
        int timeType = info.getTimeType();
        String timeString = "";
    // The time row is hidden both when the config string is empty and when it parses to no
    // entries.
    if (info.getTimeConfig() != null && info.getTimeConfig().length() > 0) {
            ArrayList<ActivityTimeConfigEntity> times =
        ActivityUtils.paseJson2ActivityTimeConfigEntity(
                info.getTimeConfig(), timeType);
      if (times != null && times.size() > 0) {
                if (timeType == 1 || timeType == 3) {
                    timeString = ActivityUtils.parseConfigTime(times, true, mContext);
        } else if (timeType == 2) {
                    timeString = ActivityUtils.parseConfigTimeSecond(times, mContext);
                }
                holder.activityTimeTxt.setText(timeString);
                holder.chooseTimeLayout.setVisibility(View.VISIBLE);
            } else
                holder.chooseTimeLayout.setVisibility(View.GONE);
        } else
            holder.chooseTimeLayout.setVisibility(View.GONE);
        // The listener is replaced on every bind, so a recycled row opens the activity of its
        // current item.
        final String id = info.getId();
          holder.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          v.getContext().startActivity(
              ActivityDetailActivity.getStartUpIntent(v.getContext(), id, null, true));
        }
      });
  }
}
