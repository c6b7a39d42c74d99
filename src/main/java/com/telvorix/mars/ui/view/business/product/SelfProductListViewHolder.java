/*
 * Holds the views of one product cell and fills them from a ProductEntity. The constructor looks
 * up the title, prices, image, presell label and root once. bindProductListViewHolder then sets
 * the texts, price visibility, a resized image URL and the presell label. It also sets a click
 * handler that opens the product page in a web view.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

public class SelfProductListViewHolder extends RecyclerView.ViewHolder {
    // 标题，title
    public TextView vProductTitle;
    /**
     * Receives the selling price string exactly as the item holds it, without formatting.
     */
    public TextView vProductSalesPrice;
    /**
     * Shown, struck through, only when it differs from the selling price.
     */
    public TextView vProductMarketPrice;
    // 背景图片
    public SimpleDraweeView vProductBgImg;
    /**
     * Root of the whole cell; clicks anywhere on it go to the item's web page.
     */
    public View mRoot;
    /**
     * Presell label, removed from layout with GONE for items that are not on presell.
     */
    public TextView vAdvanceSale;

    public SelfProductListViewHolder(View itemView) {
        super(itemView);
        vProductTitle = (TextView) itemView.findViewById(R.id.product_title);
        vProductSalesPrice = (TextView) itemView.findViewById(R.id.product_sales_price);
        vProductMarketPrice = (TextView) itemView.findViewById(R.id.product_market_price);
        vProductBgImg = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
        mRoot = itemView.findViewById(R.id.root_linearLayout);
        vAdvanceSale = (TextView) itemView.findViewById(R.id.tv_presell);
    }

    /**
     * Writes into the holder passed in rather than this instance; the adapter passes the holder
     * itself. If any of holder, item or context is null, nothing is bound.
     */
    public void bindProductListViewHolder(SelfProductListViewHolder holder, final ProductEntity item, final Context mContext, int position) {
        if (holder != null && item != null && mContext != null) {
            holder.vProductTitle.setText(item.product_name);
            holder.vProductSalesPrice.setText(item.sales_price);
            // Uses INVISIBLE rather than GONE, so the cell keeps its layout when only one price
            // shows. An empty selling price always falls through to showing the market price.
            if (!TextUtils.isEmpty(item.sales_price) && item.sales_price.equals(item.market_price)){
                holder.vProductMarketPrice.setVisibility(View.INVISIBLE);
            }
            else{
                holder.vProductMarketPrice.setVisibility(View.VISIBLE);
                holder.vProductMarketPrice.setText(item.market_price);
                // The strike-through flag is OR-ed into the current paint flags so that flags
                // already set stay on.
                holder.vProductMarketPrice.getPaint().setFlags(holder.vProductMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // An image URL with a query string has that query swapped for a resize template. For
            // example, "a.jpg?x=1" becomes "a.jpg?imageView/{mode}/w/{width}/h/{height}", which
            // goes to ImageUrlUtil with the same personal_page_title_height size for width and
            // height. URLs without "?" are used unchanged.
            if(item.getDefault_images().contains("?")){
                String url = item.getDefault_images().substring(0, item.getDefault_images().indexOf("?"));
                url = url + "?imageView/{mode}/w/{width}/h/{height}";
                String imageUrl = ImageUrlUtil.getImageUrl(url, null,
                        mContext.getResources().getDimensionPixelSize(R.dimen.personal_page_title_height),
                        mContext.getResources().getDimensionPixelSize(R.dimen.personal_page_title_height),
                        false);
                ImageViewUtil.setImage(holder.vProductBgImg, imageUrl, true);
            }
            else{
                ImageViewUtil.setImage(holder.vProductBgImg, item.default_images, true);
            }
            // Visibility is set in both branches because recycled holders may still show the
            // previous item's label.
            if (item.isIs_presell()) {
                holder.vAdvanceSale.setVisibility(View.VISIBLE);
                holder.vAdvanceSale.setText(mContext.getResources().getString(R.string.product_presell));
            } else {
                holder.vAdvanceSale.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a click opens the item now shown. Items
            // with an empty H5 URL do nothing when clicked. The web page is opened with the
            // TelvoRix cookie.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getH5_url())) {
                        Intent i = YohoMarsWebViewActivity.getStartUpIntent(mContext, item.getH5_url(), MarsSystemUtil.getTelvoRixCookie(mContext));
                        mContext.startActivity(i);
                    }
                }
            });
        }
    }
}
