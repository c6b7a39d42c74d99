/*
 * Holds one row of the collected-store list. The constructor finds the row's views and sizes its
 * three thumbnails as equal squares across the screen. bindStoreViewHolder fills a holder from a
 * StoreInfoEntity, hiding or clearing every part the entity lacks so a reused row shows nothing
 * from its last item. It also sets the click handlers: the row opens the store detail screen, and
 * each thumbnail opens the image browser at that picture.
 */
package com.telvorix.mars.ui.view.business.personal;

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
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

public class PersonalCollectionAddressViewHolder extends RecyclerView.ViewHolder {

    public View mRoot;
    public RatingBar mRatingBar;
    public SimpleDraweeView mBigImage;
    public SimpleDraweeView mSmallImage;
    public TextView mCate;
    public TextView mEnglishName;
    public TextView mLocation;
    public TextView mChineseName;
    /**
     * Exactly three thumbnail slots; their count bounds the picture loops in bindStoreViewHolder.
     */
    public SimpleDraweeView[] mStores = new SimpleDraweeView[3];
    public LinearLayout mStoreImages;
    public TextView mStoreNewActivity;

    public PersonalCollectionAddressViewHolder(View itemView) {
        super(itemView);

        mRoot = itemView.findViewById(R.id.search_store_root);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.store_rating);
        mBigImage = (SimpleDraweeView) itemView.findViewById(R.id.big_img);
        mSmallImage = (SimpleDraweeView) itemView.findViewById(R.id.small_img);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
        mEnglishName = (TextView) itemView.findViewById(R.id.store_english);
        // The English name uses the typeface from EnumSingleton.
        mEnglishName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mLocation = (TextView) itemView.findViewById(R.id.store_location);
        mChineseName = (TextView) itemView.findViewById(R.id.store_chinese);
        mStoreImages = (LinearLayout) itemView.findViewById(R.id.store_images);
        mStores[0] = (SimpleDraweeView) itemView.findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView) itemView.findViewById(R.id.store_image2);
        mStores[2] = (SimpleDraweeView) itemView.findViewById(R.id.store_image3);
        mStoreNewActivity = (TextView) itemView.findViewById(R.id.store_new_activity);

        // Screen width minus four 10 dp gaps, split three ways; for example, with a screen 1080 px
        // wide and 10 dp as 30 px, the result is (1080 - 120) / 3 = 320.
        int width = (MarsApplicationLike.SCREEN_W - 4 * MarsSystemUtil.dip2px(itemView.getContext(), 10.0F))/3;
        for (SimpleDraweeView view : mStores){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Height equals width, so each thumbnail is square.
            params.height = params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * Works on the holder passed in, while loop bounds use this instance's mStores, which also has
     * length three. If any argument is null, the method returns and the holder keeps its previous
     * contents.
     */
    public void bindStoreViewHolder(final PersonalCollectionAddressViewHolder holder, final StoreInfoEntity item, final Context mContext) {
        if (null == holder || null == item || null == mContext) {
            return;
        }

        // A zero score hides the bar as INVISIBLE, so the row keeps its space.
        if (item.getScore() == 0){
            holder.mRatingBar.setVisibility(View.INVISIBLE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(item.getScore());
        }
        // A blank url clears the view, so no image from an earlier bind stays.
        if (null != item.getHeadpic() && item.getHeadpic().trim().length() > 0){
            ImageViewUtil.setImage(holder.mBigImage, item.getHeadpic(), true);
        } else {
            holder.mBigImage.setImageURI((Uri) null);
        }
        if (null != item.getIcon() && item.getIcon().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mSmallImage, item.getIcon(), true);
        } else {
            holder.mSmallImage.setImageURI((Uri) null);
        }
        // 适配分类标签
        List<CategoryInfoEntity> cates = item.getCategory();
        // Only the first category's tag is shown; no categories clears the text.
        if (null != cates && cates.size() > 0) {
            holder.mCate.setText(cates.get(0).getTagName());
        } else {
            holder.mCate.setText("");
        }
        // Only a value of 1 shows the new-activity marker.
        if (1 == item.getIsActivity()){
            holder.mStoreNewActivity.setVisibility(View.VISIBLE);
        } else {
            holder.mStoreNewActivity.setVisibility(View.GONE);
        }
        List<PictureInfoEntity> pics = item.getPics();
        if (null != pics && pics.size() > 0){
            holder.mStoreImages.setVisibility(View.VISIBLE);
            // At most three pictures are drawn. With fewer, the remaining thumbnails are cleared
            // and hidden.
            int size = Math.min(pics.size(), mStores.length);
            for (int i = 0; i < mStores.length; i++) {
                // A picture with a blank url is treated as missing, so its slot is cleared and
                // hidden as INVISIBLE and the row keeps its spacing.
                PictureInfoEntity entity = i < size ? pics.get(i) : null;
                if (null != entity && null!= entity.getUrl() && entity.getUrl().trim().length() > 0){
                    holder.mStores[i].setVisibility(View.VISIBLE);
                    ImageViewUtil.setImage(holder.mStores[i], entity.getUrl(), true);
                } else {
                    holder.mStores[i].setImageURI((Uri) null);
                    holder.mStores[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no pictures the whole strip is hidden; the thumbnails inside keep whatever they
            // last showed.
            holder.mStoreImages.setVisibility(View.GONE);
        }
        // Each name line is shown only when its text is not blank, so either line can disappear.
        if (null != item.getStoreEnglishName() && item.getStoreEnglishName().trim().length() > 0){
            holder.mEnglishName.setText(item.getStoreEnglishName());
            holder.mEnglishName.setVisibility(View.VISIBLE);
        } else {
            holder.mEnglishName.setVisibility(View.GONE);
        }
        if (null != item.getStoreName() && item.getStoreName().trim().length() > 0){
            holder.mChineseName.setVisibility(View.VISIBLE);
            holder.mChineseName.setText(item.getStoreName());
        } else {
            holder.mChineseName.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always opens the item bound last.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchToStoreDetail(item, mContext);
            }
        });
        // All three thumbnails get a listener, including empty ones; switchToImageBrowser ignores
        // indexes beyond the item's picture count.
        for (int i = 0; i < holder.mStores.length; i++){
            final int position = i;
            holder.mStores[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switchToImageBrowser(item, mContext, position);
                }
            });
        }
    }

    /**
     * Prefers the English name and falls back to the store name when it is blank; the chosen name
     * goes to the detail screen with the store id.
     */
    private void switchToStoreDetail(StoreInfoEntity item, Context contex){
        String name = item.getStoreEnglishName();
        if (null == name || name.trim().length() == 0){
            name = item.getStoreName();
        }
        Intent intent = StoreDetailActivity.getStartUpIntent(contex, item.getId(), name);
        contex.startActivity(intent);
    }

    private void switchToImageBrowser (StoreInfoEntity item, Context context, int pid){
        // For example, tapping slot 2 of a store with two pictures opens nothing; otherwise the
        // browser gets the whole list, the tapped index and that picture's comment id.
        if (pid < item.getPics().size()){
            PictureInfoEntity entity = item.getPics().get(pid);

            Intent intent = ImageBrowserActivity.getStartUpIntent(context,item.getPics(), entity.getCommentId(), pid, null, true);

            context.startActivity(intent);
        }
    }
}
