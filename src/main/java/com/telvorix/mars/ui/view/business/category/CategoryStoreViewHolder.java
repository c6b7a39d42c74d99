/*
 * Binds one store row on the category page: store names, a rating, a header image, an icon, a
 * category tag, an activity badge and up to three picture thumbnails. The constructor looks up
 * every child view once and sizes the three thumbnails as equal squares that fill the screen
 * width. bindStoreViewHolder fills these views from a StoreInfoEntity and hides any part with no
 * data. The header image and the icon open the store detail screen, and each thumbnail opens the
 * image browser at its own index.
 */
package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

/**
 * @Description 分类页店铺列表的ViewHolder
 */
public class CategoryStoreViewHolder extends RecyclerView.ViewHolder {
    public View mRoot;
    public RatingBar mRatingBar;
    public SimpleDraweeView mBigImage;
    public SimpleDraweeView mSmallImage;
    /**
     * This fixed array of three slots sets the most thumbnails a row can show, and its length
     * bounds every thumbnail loop.
     */
    public SimpleDraweeView[] mStores;
    public TextView mCate;
    public TextView mEnglishName;
    public TextView mLocation;
    public TextView mBizName;
    public TextView mChineseName;
    public TextView mStoreNewActivity;
    public LinearLayout mStoreImages;

    public CategoryStoreViewHolder(View itemView) {
        super(itemView);
        mStores = new SimpleDraweeView[3];
        mRoot = itemView.findViewById(R.id.search_store_root);
        mRatingBar = (RatingBar)itemView.findViewById(R.id.store_rating);
        mBigImage = (SimpleDraweeView)itemView.findViewById(R.id.big_img);
        mSmallImage = (SimpleDraweeView)itemView.findViewById(R.id.small_img);
        mCate = (TextView)itemView.findViewById(R.id.store_cate);
        mEnglishName = (TextView)itemView.findViewById(R.id.store_english);
        // The English name gets the typeface from EnumSingleton, built from the item view's
        // context.
        mEnglishName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mLocation = (TextView)itemView.findViewById(R.id.store_location);
        mBizName = (TextView)itemView.findViewById(R.id.store_bizname);
        mChineseName = (TextView)itemView.findViewById(R.id.store_chinese);
        mStoreImages = (LinearLayout)itemView.findViewById(R.id.store_images);
        mStores[0] = (SimpleDraweeView)itemView.findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView)itemView.findViewById(R.id.store_image2);
        mStores[2] = (SimpleDraweeView)itemView.findViewById(R.id.store_image3);
        mStoreNewActivity = (TextView)itemView.findViewById(R.id.store_new_activity);

        // Four 10dp gaps are taken off the screen width and the rest is split three ways. For
        // example, with a width of 1080px and 10dp equal to 30px, each side is (1080 - 120) / 3 =
        // 320px.
        int size = (MarsApplicationLike.SCREEN_W  - MarsSystemUtil.dip2px(itemView.getContext(), 10) * 4) / 3;
        for (SimpleDraweeView store : mStores) {
            // The cast needs each thumbnail to sit directly inside a LinearLayout; setting width
            // and height to the same value makes it square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)store.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            store.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing unless the holder, the item and the context are all non-null. Each optional
     * field is switched to VISIBLE or GONE on every bind, so a recycled row never keeps another
     * store's state.
     */
    public void bindStoreViewHolder(CategoryStoreViewHolder holder, final StoreInfoEntity item, final Context mContext) {
        if (holder != null && item != null && mContext != null) {

            // A score of 0 is treated as having no rating, so the rating bar is hidden rather than
            // showing zero stars.
            if (item.getScore() == 0) {
                holder.mRatingBar.setVisibility(View.GONE);
            } else {
                holder.mRatingBar.setVisibility(View.VISIBLE);
                holder.mRatingBar.setRating(item.getScore());
            }

            // A null or blank header or icon URL skips the load, which leaves whatever image the
            // view already held.
            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mBigImage, item.getHeadpic(), true);
            }

            if (item.getIcon() != null && item.getIcon().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mSmallImage, item.getIcon(), true);
            }

            if (item.getBizinfo().getName() != null) {
                holder.mBizName.setVisibility(View.VISIBLE);
                holder.mBizName.setText(item.getBizinfo().getName());
            } else {
                holder.mBizName.setVisibility(View.GONE);
            }

            // The activity badge is shown only when isActivity equals exactly 1; any other value
            // hides it.
            if (1 == item.getIsActivity()) {
                holder.mStoreNewActivity.setVisibility(View.VISIBLE);
            } else {
                holder.mStoreNewActivity.setVisibility(View.GONE);
            }

            List<CategoryInfoEntity> cates = item.getCategory();
            if (cates != null && cates.size() > 0) {
                // Only the first category's tag name is shown, even when a store has several
                // categories.
                holder.mCate.setText(cates.get(0).getTagName());
                holder.mCate.setVisibility(View.VISIBLE);
            } else {
                holder.mCate.setVisibility(View.GONE);
            }

            List<PictureInfoEntity> pics = item.getPics();
            if (pics != null && pics.size() > 0) {
                holder.mStoreImages.setVisibility(View.VISIBLE);
                // The number of slots shown is capped at three. With 2 pictures, slots 0 and 1 are
                // shown and slot 2 is hidden; with 5 pictures, only the first three are used.
                int size = Math.min(pics.size(), mStores.length);
                for (int i = 0; i < mStores.length; i++) {
                    // Unused slots are INVISIBLE, not GONE, so they keep their space and the
                    // visible thumbnails keep their size and position.
                    holder.mStores[i].setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                }
                for (int i = 0; i < size; i++) {
                    PictureInfoEntity pic = pics.get(i);
                    // A picture with a blank URL keeps its slot visible but loads nothing into it.
                    if (pic.getUrl() != null && pic.getUrl().trim().length() > 0) {
                        ImageViewUtil.setImage(holder.mStores[i], pic.getUrl(), true);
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

            if (item.getStoreName() != null && item.getStoreName().trim().length() > 0 ) {
                holder.mChineseName.setVisibility(View.VISIBLE);
                holder.mChineseName.setText(item.getStoreName());
            } else {
                holder.mChineseName.setVisibility(View.GONE);
            }

            // The location line is hidden on every row, whatever the item holds.
            holder.mLocation.setVisibility(View.GONE);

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

            for (int i = 0; i < mStores.length; i++) {
                // The loop index is copied into a final local so that each listener keeps its own
                // slot number.
                final int position = i;
                mStores[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToImageBrowser(item, mContext, position);
                    }
                });
            }

        }
    }

    /**
     * The English name is used when it has text; otherwise the store name is passed with the store
     * id to the detail screen.
     */
    private void switchToStoreDetail(StoreInfoEntity item, Context context) {
        String name = item.getStoreEnglishName();
        if (name == null || name.trim().length() == 0) {
            name = item.getStoreName();
        }
        Intent detail = StoreDetailActivity.getStartUpIntent(context, item.getId(), name);
        context.startActivity(detail);
    }

    private void switchToImageBrowser(StoreInfoEntity item, Context context, int position) {
        // This guard skips slots beyond the item's picture count, such as slot 2 when the store
        // has only two pictures, so get() never goes past the end of the list.
        if (position < item.getPics().size()) {
            PictureInfoEntity entity = item.getPics().get(position);
            // The browser receives the whole picture list, the tapped picture's comment id and its
            // index, so it can start at the tapped image.
            Intent browser = ImageBrowserActivity.getStartUpIntent(context, item.getPics(), entity.getCommentId(), position, null, true);
            context.startActivity(browser);
        }
    }

}
