/*
 * Binds one store into a list row: rating, header image, icon, first category tag, up to three
 * picture thumbnails and the two names. Empty or missing values hide their views or clear images.
 * Clearing matters because recycled rows would otherwise keep the previous store's content. The
 * header image and icon open the store detail screen. Each thumbnail opens the image browser at
 * its own index. The constructor sizes the thumbnails once, and bindStoreViewHolder fills them on
 * every bind.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

public class BizsAreaDetailStoreViewHolder extends RecyclerView.ViewHolder {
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
     * Fixed at three slots; the binding code uses mStores.length as the cap on how many pictures
     * are shown.
     */
    public SimpleDraweeView[] mStores =
        new SimpleDraweeView[3];

    public BizsAreaDetailStoreViewHolder(View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.search_store_root);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.store_rating);
        mBigImage = (SimpleDraweeView) itemView.findViewById(R.id.big_img);
        mSmallImage = (SimpleDraweeView) itemView.findViewById(R.id.small_img);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
        mEnglishName = (TextView) itemView.findViewById(R.id.store_english);
        mLocation = (TextView) itemView.findViewById(R.id.store_location);
        mChineseName = (TextView) itemView.findViewById(R.id.store_chinese);
        mStoreImages = (LinearLayout) itemView.findViewById(R.id.store_images);
        mStores[0] = (SimpleDraweeView) itemView.findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView) itemView.findViewById(R.id.store_image2);
        // For example, if 10dp converts to 30px on a 1080px screen, each side is (1080 - 30*4) / 3
        // = 320px.
        mStores[2] = (SimpleDraweeView) itemView.findViewById(R.id.store_image3);
        // Three square thumbnails share the screen width, separated by four 10dp gaps
        int widthSize =
                (MarsApplicationLike.SCREEN_W - MarsSystemUtil.dip2px(itemView.getContext(), 10) * (3 + 1)) / 3;
        for (SimpleDraweeView simpleDraweeView : mStores) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
            params.height = widthSize;
            params.width = widthSize;
            simpleDraweeView.setLayoutParams(params);
        }
    }

    /**
     * Click listeners for the thumbnails go on this instance's mStores, not on holder's, so
     * callers pass this holder as holder. The method returns without changes when any argument is
     * null.
     */
    public void bindStoreViewHolder(final BizsAreaDetailStoreViewHolder holder, final StoreInfoEntity item, final Context mContext) {
        if (holder == null
            || item == null
            || mContext == null) {

            return;
        }

        // *** Data setting ***//
        if (item.getScore() == 0) {
            holder.mRatingBar.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(item.getScore());
        }

        // A null or blank URL clears the image with a null Uri so no picture stays behind from an
        // earlier bind.
        if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0)
            ImageViewUtil.setImage(holder.mBigImage, item.getHeadpic(), true);
        else
            holder.mBigImage.setImageURI((Uri) null);
        if (item.getIcon() != null && item.getIcon().trim().length() > 0)
            ImageViewUtil.setImage(holder.mSmallImage, item.getIcon(), true);
        else
            holder.mSmallImage.setImageURI((Uri) null);

        List<CategoryInfoEntity> cates = item.getCategory();
        // Only the first category's tag name is shown; no categories gives empty text.
        if (cates != null && cates.size() > 0) {
            holder.mCate.setText(cates.get(0).getTagName());
        } else
            holder.mCate.setText("");

        List<PictureInfoEntity> pics = item.getPics();
        if (pics != null && pics.size() > 0) {
            holder.mStoreImages.setVisibility(View.VISIBLE);
            // With two pictures, limit is 2: slots 0 and 1 load their URLs and slot 2 is cleared.
            // With five pictures, only the first three are used.
            int limit = Math.min(pics.size(), mStores.length);
            // Every slot is visited, not just up to limit, so slots beyond the picture count are
            // cleared too.
            for (int i = 0; i < mStores.length; i++) {
                PictureInfoEntity pic = i < limit ? pics.get(i) : null;
                if (pic != null && pic.getUrl() != null && pic.getUrl().trim().length() > 0)
                    ImageViewUtil.setImage(holder.mStores[i], pic.getUrl(), true);
                else
                    holder.mStores[i].setImageURI((Uri) null);
            }
        }
        else
            holder.mStoreImages.setVisibility(View.GONE);

        if (item.getStoreEnglishName() != null && item.getStoreEnglishName().trim().length() > 0) {
            holder.mEnglishName.setText(item.getStoreEnglishName());
            holder.mEnglishName.setVisibility(View.VISIBLE);
        }
        else
            holder.mEnglishName.setVisibility(View.GONE);

        if (item.getStoreName() != null && item.getStoreName().trim().length() > 0) {
            holder.mChineseName.setVisibility(View.VISIBLE);
            holder.mChineseName.setText(item.getStoreName());
        }
        else
            holder.mChineseName.setVisibility(View.GONE);

        if (item.getAddress() != null) {
        }


        // Click Listener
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
            // Copied into a final local so each listener keeps its own slot index.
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
     * The title prefers the English name and falls back to the store name when the English one is
     * null or blank. That fallback may itself be null.
     */
    private void switchToStoreDetail(StoreInfoEntity item, Context context) {
        String titleName = item.getStoreEnglishName();
        if (titleName == null || titleName.trim().length() == 0)
            titleName = item.getStoreName();

        Intent i = StoreDetailActivity.getStartUpIntent(context, item.getId(), titleName);
        context.startActivity(i);
    }

    private void switchToImageBrowser(StoreInfoEntity item, Context context, int position) {

        // Listeners exist on all three slots, so a tap on an empty slot (index at or past the
        // picture count) does nothing. When pics is null or empty the thumbnail row is hidden, so
        // these listeners are not reached.
        if (position < item.getPics().size()) {
            PictureInfoEntity pics =  item.getPics().get(position);
            // The full picture list and the tapped index are passed, along with the tapped
            // picture's comment id.
            Intent i = ImageBrowserActivity.getStartUpIntent(
                    context, item.getPics(), pics.getCommentId(), position, null, true);
            context.startActivity(i);
        }
    }


}
