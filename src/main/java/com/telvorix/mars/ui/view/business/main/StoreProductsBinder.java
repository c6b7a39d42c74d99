/*
 * Binds one adapter row holding a store's products as cards in a horizontal scroller. Each bind
 * clears and rebuilds the cards from productsList. A single product gets one wide card; several
 * products get smaller cards plus an overscroll effect. Tapping a card opens
 * SelfProductDetailActivity by its skn. Dragging past the end and letting go asks
 * StoreDetailActivity to load more products.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollDecor;
import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollState;
import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollStateListener;
import com.telvorix.mars.ui.view.widget.overscroll.OverScrollDecoratorHelper;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreProductsBinder extends DataBinder<StoreProductsBinder.ViewHolder> {

    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        public HorizontalScrollView vProductsRoot;
        public LinearLayout vProductLayout;
        public View mProductDivide;
        public View mProductHeader;

        public ViewHolder(View view) {
            super(view);
            mProductDivide = view.findViewById(R.id.products_divide);
            mProductHeader = view.findViewById(R.id.products_header);
            vProductsRoot = (HorizontalScrollView) view.findViewById(R.id.products_item_root);
            vProductLayout = (LinearLayout) view.findViewById(R.id.products_layout);
        }
    }


    private Context mContext;
    /**
     * Replaced by reference in setProductsList and may become null; bindViewHolder checks for both
     * null and empty.
     */
    private List<YouzanProductEntity> productsList = new ArrayList<>();

    public StoreProductsBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, Context me) {
        super(dataBindAdapter);
        mContext = me;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes show up on the next bind. It
     * does not notify the adapter.
     */
    public void setProductsList(List<YouzanProductEntity> productsList) {
        this.productsList = productsList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        //Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_product_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Cards are rebuilt from scratch on every bind, so the old ones are removed first to avoid
        // duplicates.
        holder.vProductLayout.removeAllViews();
        // With no products, the whole section hides but still fills its single adapter slot.
        if (productsList == null || productsList.size() == 0) {
            holder.vProductsRoot.setVisibility(View.GONE);
            holder.mProductHeader.setVisibility(View.GONE);
            holder.mProductDivide.setVisibility(View.GONE);
            return;
        }

        holder.vProductsRoot.setVisibility(View.VISIBLE);
        holder.mProductHeader.setVisibility(View.VISIBLE);
        holder.mProductDivide.setVisibility(View.VISIBLE);
        View contentView;
        // Exactly one product uses the single-card layout with no overscroll; any larger count
        // takes the loop below.
        if (1 == productsList.size()) {

            YouzanProductEntity productEntity = productsList.get(0);
            contentView = inflater.inflate(R.layout.product_single_item_card, holder.vProductLayout, false);
            SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.product_cover);
            TextView title = (TextView) contentView.findViewById(R.id.product_title);
            TextView salesPrice = (TextView) contentView.findViewById(R.id.product_sales_price);
            TextView marketPrice = (TextView) contentView.findViewById(R.id.product_market_price);
            if (!TextUtils.isEmpty(productEntity.getPictureUrl())) {
                // Requests an image sized by the activity_item_imgae_height dimension for both
                // width and height. An empty picture URL leaves the cover unset.
                String imageUrl = ImageUrlUtil.getImageUrl(productEntity.getPictureUrl(), null,
                        mContext.getResources().getDimensionPixelSize(R.dimen.activity_item_imgae_height),
                        mContext.getResources().getDimensionPixelSize(R.dimen.activity_item_imgae_height)
                        , false);

                ImageViewUtil.setImage(image,
                        imageUrl, true);
            }
            title.setText(productEntity.getTitle());
            salesPrice.setText(String.valueOf(productEntity.getSalesPrice()));
            // OR-ing in the strike-through flag keeps the paint's other flags while crossing out
            // the market price.
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setText(String.valueOf(productEntity.getMarketPrice()));


            // The skn is captured per card; a card with an empty skn ignores taps.
            final String productSkn = productEntity.getSkn();
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(productSkn)) {
                        v.getContext().startActivity(SelfProductDetailActivity.getStartUpIntent(v.getContext(), productSkn));
                    }
                }
            });
            holder.vProductLayout.addView(contentView);
        } else {

            for (int i = 0; i < productsList.size(); i++) {
                YouzanProductEntity productEntity = productsList.get(i);

                // Each product inflates its own card into vProductLayout, in list order.
                contentView = inflater.inflate(R.layout.product_multi_item_card, holder.vProductLayout, false);
                SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.product_cover);
                TextView title = (TextView) contentView.findViewById(R.id.product_title);
                TextView salesPrice = (TextView) contentView.findViewById(R.id.product_sales_price);
                TextView marketPrice = (TextView) contentView.findViewById(R.id.product_market_price);
                if (!TextUtils.isEmpty(productEntity.getPictureUrl())) {
                    String imageUrl = ImageUrlUtil.getImageUrl(productEntity.getPictureUrl(), null,
                            mContext.getResources().getDimensionPixelSize(R.dimen.activity_item_imgae_height),
                            mContext.getResources().getDimensionPixelSize(R.dimen.activity_item_imgae_height)
                            , false);
                    ImageViewUtil.setImage(image,
                            imageUrl, true);
                }
                title.setText(productEntity.getTitle());
                salesPrice.setText(String.valueOf(productEntity.getSalesPrice()));
                marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setText(String.valueOf(productEntity.getMarketPrice()));
                final String productSkn = productEntity.getSkn();
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(productSkn)) {
                            v.getContext().startActivity(SelfProductDetailActivity.getStartUpIntent(v.getContext
                                    (), productSkn));
                        }
                    }
                });
                holder.vProductLayout.addView(contentView);
            }
            // Overscroll is installed on every multi-product bind, attached to the same scroll
            // view each time.
            IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(holder.vProductsRoot);
            decor.setOverScrollStateListener(new IOverScrollStateListener() {
                @Override
                public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                    switch (newState) {
                        case IOverScrollState.STATE_BOUNCE_BACK:
                            // Only a change from STATE_DRAG_END_SIDE to STATE_BOUNCE_BACK asks for
                            // more products. The cast requires mContext to be a StoreDetailActivity.
                            if (oldState == IOverScrollState.STATE_DRAG_END_SIDE) {
                                ((StoreDetailActivity) mContext).getMoreYouzanList();
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Always one row: the whole product section, which hides itself when there are no
        // products.
        return 1;
    }
}
