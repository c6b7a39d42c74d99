/*
 * Binds one store row of a search or business-area list. The constructor finds the child views
 * once and sizes three square thumbnails from the screen width. bindStoreViewHolder fills them
 * from a StoreInfoEntity each time the row is shown or recycled, and every view is either filled
 * or cleared on each bind, so nothing from an earlier store survives reuse. Taps on the cover or
 * icon open the store detail screen through switchToStoreDetail, and taps on a thumbnail open the
 * image browser at that picture. storeType is fixed at construction and only decides whether
 * opening a store also logs an analytics event.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.List;

public class SearchStoreViewHolder extends RecyclerView.ViewHolder {
    public View mRoot;
    public RatingBar mRatingBar;
    public SimpleDraweeView mBigImage;
    public SimpleDraweeView mSmallImage;
    public TextView mCate;
    public TextView mEnglishName;
    public TextView mLocation;
    public TextView mChineseName;
    public LinearLayout mStoreImages;
    /**
     * Fixed at three slots; the thumbnail loops and the Math.min cap in bindStoreViewHolder both
     * use this length, so a store never shows more than three pictures.
     */
    public SimpleDraweeView mStores[] = new SimpleDraweeView[3];
    public TextView mStoreNewActivity;
    public RelativeLayout mStoreTag;
    /**
     * Only the value 1 has an effect: switchToStoreDetail then logs the
     * ENTER_STORE_FROM_TRADINGAREA event.
     */
    public int storeType;

    public SearchStoreViewHolder(View itemView, int type) {
        super(itemView);
        storeType = type;
        mStoreTag = (RelativeLayout)itemView.findViewById(R.id.store_tag);
        mRoot = itemView.findViewById(R.id.search_store_root);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.store_rating);
        mBigImage = (SimpleDraweeView)itemView.findViewById(R.id.big_img);
        mSmallImage = (SimpleDraweeView)itemView.findViewById(R.id.small_img);
        mCate = (TextView)itemView.findViewById(R.id.store_cate);
        mEnglishName = (TextView)itemView.findViewById(R.id.store_english);
        mEnglishName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mLocation = (TextView)itemView.findViewById(R.id.store_location);
        mChineseName = (TextView)itemView.findViewById(R.id.store_chinese);
        mStoreImages = (LinearLayout)itemView.findViewById(R.id.store_images);
        mStoreNewActivity = (TextView)itemView.findViewById(R.id.store_new_activity);
        mStores[0] = (SimpleDraweeView)itemView.findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView)itemView.findViewById(R.id.store_image2);
        mStores[2] = (SimpleDraweeView)itemView.findViewById(R.id.store_image3);
        // Three squares share the row with four 10dp gaps, one at each edge and two between them.
        // For a 1080px screen at 3x density the gap is 30px, so each side is (1080 - 120) / 3 =
        // 320px, and integer division drops any remainder.
        int size = (MarsApplicationLike.SCREEN_W - MarsSystemUtil.dip2px(itemView.getContext(), 10.0F) * 4) / 3;
        for (SimpleDraweeView store :  mStores) {
            // The cast expects each thumbnail to sit directly in a LinearLayout; any other parent
            // type would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)store.getLayoutParams();
            params.height = size;
            params.width = size;
            store.setLayoutParams(params);
        }
    }

    /**
     * Returns without touching any view when holder, item or context is null, so the row keeps
     * whatever it showed before; showTag alone decides whether the tag badge is visible.
     */
    public void bindStoreViewHolder(SearchStoreViewHolder holder,
                                    final StoreInfoEntity item,
                                    final Context mContext, boolean showTag) {
        if (holder== null || item== null || mContext == null)
            return;

        if (showTag == true) {
            holder.mStoreTag.setVisibility(View.VISIBLE);
        } else {
            holder.mStoreTag.setVisibility(View.GONE);
        }
        // A score of exactly 0 counts as unrated and hides the bar instead of showing zero stars.
        if (item.getScore() == 0) {
            holder.mRatingBar.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(item.getScore());
        }
        // A blank URL clears the view, so a recycled row keeps no earlier image. The same holds
        // for the icon and the thumbnails below.
        if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mBigImage, item.getHeadpic(), true);
        } else {
            holder.mBigImage.setImageURI((Uri) null);
        }

        if (item.getIcon() != null && item.getIcon().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mSmallImage, item.getIcon(), true);
        } else {
            holder.mSmallImage.setImageURI((Uri) null);
        }

        // Only the first category's tag name is shown, and a null or empty list blanks the label.
        final List<CategoryInfoEntity> cates = item.getCategory();
        if (cates != null && cates.size() > 0) {
            holder.mCate.setText(cates.get(0).getTagName());
        } else {
            holder.mCate.setText("");
        }

        // The new-activity label appears only when the host is the business-area detail screen; in
        // any other host it stays hidden even when isActivity is 1.
        if (1 == item.getIsActivity() && mContext instanceof BizsAreaDetailActivity) {
            holder.mStoreNewActivity.setVisibility(View.VISIBLE);
        } else {
            holder.mStoreNewActivity.setVisibility(View.GONE);
        }
        final List<PictureInfoEntity> pics = item.getPics();
        if (pics != null && pics.size() > 0) {
            holder.mStoreImages.setVisibility(View.VISIBLE);
            // Slots past the available pictures are cleared and made INVISIBLE rather than GONE,
            // so the three squares keep their positions. With two pictures, slots 0 and 1 load and
            // slot 2 is blanked; with five pictures only the first three are used.
            int size = Math.min(pics.size(), mStores.length);
            for (int i = 0; i < mStores.length; i++) {
                final PictureInfoEntity pic = i < size ? pics.get(i) : null;
                if (pic == null || pic.getUrl() == null || pic.getUrl().trim().length() == 0) {
                    holder.mStores[i].setImageURI((Uri) null);
                    holder.mStores[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.mStores[i].setVisibility(View.VISIBLE);
                    ImageViewUtil.setImage(holder.mStores[i], pic.getUrl(), true);
                    final int position = i;
                    // The loop at the end of this method replaces this listener, so a thumbnail
                    // tap ends in switchToImageBrowser, which opens the same list at the same
                    // index.
                    holder.mStores[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = ImageBrowserActivity.getStartUpIntent(v.getContext(),
                                    pics,
                                    pic.getCommentId(),
                                    position, null, true);
                            v.getContext().startActivity(intent);
                        }
                    });
                }
            }
        } else {
            holder.mStoreImages.setVisibility(View.GONE);
        }

        if (item.getStoreEnglishName() != null && item.getStoreEnglishName().trim().length() > 0) {
            holder.mEnglishName.setText(item.getStoreEnglishName());
            holder.mEnglishName.setVisibility(View.VISIBLE);
        } else {
            holder.mEnglishName.setVisibility(View.GONE);
        }
        if (item.getStoreName() != null && item.getStoreName().trim().length() > 0) {
            holder.mChineseName.setVisibility(View.VISIBLE);
            holder.mChineseName.setText(item.getStoreName());
        } else {
            holder.mChineseName.setVisibility(View.GONE);
        }

        if (item.getAddress() != null) {
            holder.mLocation.setText(item.getAddress());
        } else {
            holder.mLocation.setText("");
        }

        // The cover and the icon lead to the same detail screen; item and context are captured on
        // each bind, so a recycled row opens the store it currently shows.
        holder.mBigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToStoreDetail(item, mContext);
            }
        });
        holder.mSmallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToStoreDetail(item, mContext);
            }
        });

        // Every slot gets a listener here, blanked slots included; switchToImageBrowser checks the
        // index against the picture count before opening anything.
        for (int i = 0; i < mStores.length; i++) {
            final int position = i;
            mStores[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToImageBrowser(item, mContext, position);
                }
            });
        }
    }

    /**
     * The screen title prefers the English name and falls back to the store name when the English
     * name is null or blank.
     */
    private void switchToStoreDetail(StoreInfoEntity item, Context context) {
        String name = item.getStoreEnglishName();
        if (name == null || name.trim().length() == 0) {
            name = item.getStoreName();
        }
        if (storeType == 1) {
            UmengAgent.MobclickAgentEvent(context,
                    "ENTER_STORE_FROM_TRADINGAREA");
        }
        Intent intent = StoreDetailActivity.getStartUpIntent(context, item.getId(), name);
        context.startActivity(intent);
    }

    private void switchToImageBrowser(StoreInfoEntity item, Context context, int position) {
        // Ignores an index past the current picture list; for example, a tap on slot 2 of a store
        // with two pictures does nothing. The whole list is passed with the tapped index so the
        // browser can page through every picture.
        if (position < item.getPics().size()) {
            PictureInfoEntity entity = item.getPics().get(position);
            Intent intent = ImageBrowserActivity.getStartUpIntent(context, item.getPics(),
                    entity.getCommentId(), position, null, true);
            context.startActivity(intent);
        }
    }
}
