/*
 * Binds a topic row that shows one store with its images, names, rating and product cards, and
 * opens store detail, an image browser or a product page on tap. The constructor looks up the
 * child views and sizes the three thumbnails as equal squares. bindStoreViewHolder fills them from
 * a SpecialStoreEntity and hides or clears views whose data is missing. Click listeners are
 * created again on every bind and capture the current item. The product container is emptied
 * before new cards are inflated into it.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

/***
 * 专题店铺布局
 *
 */
public class SpecialStoreViewHolder extends RecyclerView.ViewHolder {
    public View mRoot, mTitle;
    public RatingBar mRatingBar;
    public SimpleDraweeView mBigImage;
    public SimpleDraweeView mSmallImage;
    /**
     * Fixed at three slots; binding caps the number of pictures shown at this length.
     */
    public SimpleDraweeView[] mStores = new SimpleDraweeView[3];
    public TextView mCate, mEnglishName, mLocation, mChineseName;
    public LinearLayout mStoreImages;
    /**
     * Always hidden on bind; the entity's text is shown in mSpecialRecommend instead.
     */
    public TextView mRecommend;

    /**
     * Cleared and refilled on every bind with one inflated card per non-null product.
     */
    public LinearLayout mProductsRoot;
    public TextView mSpecialRecommend;

    public SpecialStoreViewHolder(View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.search_store_root);
        mTitle = itemView.findViewById(R.id.title);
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
        mStores[2] = (SimpleDraweeView) itemView.findViewById(R.id.store_image3);
        mRecommend = (TextView) itemView.findViewById(R.id.recommend);

        mProductsRoot = (LinearLayout) itemView.findViewById(R.id.products_layout);
        mSpecialRecommend=(TextView) itemView.findViewById(R.id.recommend_content);

        // Splits the screen width into three equal squares with four 10dp gaps. With SCREEN_W 1080
        // and 10dp converting to 30px, each side is (1080 - 120) / 3 = 320px. The cast below
        // requires the thumbnails' layout params to already be LinearLayout params.
        int size = (MarsApplicationLike.SCREEN_W - MarsSystemUtil
                .dip2px(itemView.getContext(), 10.0F) * 4) / 3;
        for (SimpleDraweeView image : mStores) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
                    .getLayoutParams();
            params.height = size;
            params.width = size;
            image.setLayoutParams(params);
        }
    }

    public void bindStoreViewHolder(SpecialStoreViewHolder holder,
                                    final SpecialStoreEntity item, final Context mContext) {
        // The title is hidden before the null checks, so it stays hidden even for an item with no
        // store.
        mTitle.setVisibility(View.GONE);
        if (holder == null || item == null || mContext == null || item.getStores() == null)
            return;
        // A score of 0 counts as no rating and hides the bar rather than showing zero stars.
        if (item.getStores().getScore() == 0) {
            holder.mRatingBar.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(item.getStores().getScore());
        }
        // A blank head or icon URL clears the view, so a recycled view keeps no earlier image.
        if (item.getStores().getHeadpic() != null
                && item.getStores().getHeadpic().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mBigImage, item.getStores().getHeadpic(), true);
        } else {
            holder.mBigImage.setImageURI((Uri) null);
        }
        if (item.getStores().getIcon() != null
                && item.getStores().getIcon().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mSmallImage, item.getStores().getIcon(),
                    true);
        } else {
            holder.mSmallImage.setImageURI((Uri) null);
        }

        // Only the first category's tag name is shown; a null or empty list blanks the text.
        List<CategoryInfoEntity> list = item.getStores().getCategory();
        if (list != null && list.size() > 0) {
            CategoryInfoEntity category = list.get(0);
            if (category != null) {
                holder.mCate.setText(category.getTagName());
            }
        } else {
            holder.mCate.setText("");
        }
        List<PictureInfoEntity> mStoreImgList = item.getStores().getPics();
        if (mStoreImgList != null && mStoreImgList.size() > 0) {
            holder.mStoreImages.setVisibility(View.VISIBLE);
            // Caps at three pictures. With fewer pictures, the unused thumbnails are cleared and
            // hidden.
            int count = Math.min(mStoreImgList.size(), mStores.length);
            for (int i = 0; i < mStores.length; i++) {
                // Slots at or beyond count get null and take the clear-and-hide branch, and so do
                // pictures with a blank URL. INVISIBLE rather than GONE keeps each slot's space in
                // the strip.
                PictureInfoEntity enttiy = i < count ? mStoreImgList.get(i) : null;
                if (enttiy != null && enttiy.getUrl() != null
                        && enttiy.getUrl().trim().length() > 0) {
                    holder.mStores[i].setVisibility(View.VISIBLE);
                    ImageViewUtil.setImage(holder.mStores[i],
                            enttiy.getUrl(), true);
                } else {
                    holder.mStores[i].setImageURI((Uri) null);
                    holder.mStores[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no pictures, the whole thumbnail strip is removed from the layout.
            holder.mStoreImages.setVisibility(View.GONE);
        }

        // Each name view is shown only when its value is non-blank; a null or blank value hides
        // it.
        if (item.getStores().getStoreEnglishName() != null
                && item.getStores().getStoreEnglishName().trim().length() > 0) {
            holder.mEnglishName.setText(item.getStores()
                    .getStoreEnglishName());
            holder.mEnglishName.setVisibility(View.VISIBLE);
        } else {
            holder.mEnglishName.setVisibility(View.GONE);
        }

        if (item.getStores().getStoreName() != null
                && item.getStores().getStoreName().trim().length() > 0) {
            holder.mChineseName.setVisibility(View.VISIBLE);
            holder.mChineseName.setText(item.getStores().getStoreName());
        } else {
            holder.mChineseName.setVisibility(View.GONE);
        }

        mRecommend.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(item.getText())){
            mSpecialRecommend.setVisibility(View.VISIBLE);
            mSpecialRecommend.setText(item.getText());
        } else {
            mSpecialRecommend.setVisibility(View.GONE);
        }

        // The big and small images both open store detail, and these listeners reference the item
        // and context of the latest bind.
        holder.mBigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToStoreDetail(item.getStores(), mContext);
            }
        });
        holder.mSmallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToStoreDetail(item.getStores(), mContext);
            }
        });
        // Each thumbnail passes its own index, copied into a final local because the listener must
        // capture a fixed value for that slot.
        for (int i = 0; i < mStores.length; i++) {
            final int position = i;
            mStores[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToImageBrowser(item.getStores(),
                            mContext, position);
                }
            });
        }
        // Emptied first so that rebinding a recycled row does not append cards after the previous
        // item's cards.
        holder.mProductsRoot.removeAllViews();
       if(item.getProducts()!=null && item.getProducts().size()>0){
           // The layout choice below counts null entries in the list size. Exactly one product
           // uses the single-card layout, and more use the multi-card layout. Both layouts are
           // read through the same four view ids.
           for(int i=0;i<item.getProducts().size();i++){
               YouzanProductEntity product=item.getProducts().get(i);
               if(product!=null){
                   View productView;
                   SimpleDraweeView productPhoto;
                   TextView productTitle;
                   TextView productSalePrice;
                   TextView productMarketPrice;
                   // 单个商品
                   if(1 == item.getProducts().size())
                   {
                       // Inflated with attachToRoot false so the card gets layout params from the
                       // container; it is added explicitly at the end of the loop.
                       productView = LayoutInflater.from(mContext).inflate(R.layout.product_single_item_card,
                               holder.mProductsRoot, false);
                       // 图片
                       productPhoto = (SimpleDraweeView) productView
                               .findViewById(R.id.product_cover);
                       productTitle = (TextView) productView
                               .findViewById(R.id.product_title);
                       productSalePrice = (TextView) productView
                               .findViewById(R.id.product_sales_price);
                       productMarketPrice = (TextView) productView
                               .findViewById(R.id.product_market_price);
                   }
                   else // 多个商品
                   {
                       productView = LayoutInflater.from(mContext).inflate(R.layout.product_multi_item_card,
                               holder.mProductsRoot, false);
                       // 图片
                       productPhoto = (SimpleDraweeView) productView
                               .findViewById(R.id.product_cover);
                       productTitle = (TextView) productView
                               .findViewById(R.id.product_title);
                       productSalePrice = (TextView) productView
                               .findViewById(R.id.product_sales_price);
                       productMarketPrice = (TextView) productView
                               .findViewById(R.id.product_market_price);
                   }

                   // The picture is requested as a square whose side is the activity item image
                   // height in pixels. An empty URL leaves the card's cover unset.
                   if (!TextUtils.isEmpty(product.getPictureUrl())) {
                       String url = ImageUrlUtil.getImageUrl(
                               product.getPictureUrl(),
                               null,
                               mContext.getResources().getDimensionPixelSize(
                                       R.dimen.activity_item_imgae_height),
                               mContext.getResources().getDimensionPixelSize(
                                       R.dimen.activity_item_imgae_height), false);
                       ImageViewUtil.setImage(productPhoto,url,true);
                   }
                   productTitle.setText(product.getTitle());
                   // Prices are shown as String.valueOf of the raw values, with no currency sign
                   // or number formatting.
                   productSalePrice.setText(String.valueOf(product.getSalesPrice()));
                   // Adds the strike-through flag and keeps the paint's existing flags, so the
                   // market price is drawn struck through.
                   productMarketPrice.getPaint().setFlags(productMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                   productMarketPrice.setText(String.valueOf(product.getMarketPrice()));
                   // The skn value is captured for each card, and a tap does nothing when it is
                   // empty.
                   final String productSkn = product.getSkn();
                   productView .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if(!TextUtils.isEmpty(productSkn))
                            v.getContext().startActivity(SelfProductDetailActivity.getStartUpIntent(v.getContext(),productSkn));
                       }
                   });
                   holder.mProductsRoot.addView(productView);
               }
           }
       }

    }

    private void switchToStoreDetail(StoreInfoEntity mInfo, Context mContext) {
        // The English store name is passed on as the title, with the store name used instead when
        // the English name is null or blank.
        String storeName =mInfo.getStoreEnglishName();
        if (storeName == null || storeName.trim().length() == 0) {
            storeName =mInfo.getStoreName();
        }
        Intent intent = StoreDetailActivity.getStartUpIntent(mContext,mInfo.getId(),storeName);
        mContext.startActivity(intent);
    }

    private void switchToImageBrowser(StoreInfoEntity mInfo, Context mContext,
                                      int firstIndex) {
        // Only indices inside the picture list open the browser, which starts at the tapped
        // picture and receives its comment id.
        if (firstIndex < mInfo.getPics().size()) {
            PictureInfoEntity entity = mInfo.getPics().get(firstIndex);
            Intent intent = ImageBrowserActivity.getStartUpIntent(mContext,
                    mInfo.getPics(), entity.getCommentId(), firstIndex, null,
                    true);
            mContext.startActivity(intent);
        }
    }

}
