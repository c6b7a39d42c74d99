/*
 * Fills a horizontally scrolling strip with one tile per product, each showing an image, a name
 * and a two-tone price. When there is nothing to show, it hides the strip by setting its height to
 * 0. bindMartGoodsData clears the strip and inflates tiles: a centred single-product layout for
 * exactly one product, and the regular tile layout otherwise. Once there are four or more
 * products, it appends a trailing tile that opens SelfProductMainActivity. Image URLs with a query
 * have it replaced by a sizing template before loading, and getPriceDetail builds the coloured,
 * struck-through price text each tile shows.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

public class MartGoodsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout mGoodsLayout;
    public HorizontalScrollView mHorizRoot;


    /**
     * Looks up the inner row that receives the tiles and the scroll container whose height shows
     * or hides the whole strip.
     */
    public MartGoodsViewHolder(View itemView) {
        super(itemView);
        mGoodsLayout = (LinearLayout) itemView.findViewById(R.id.cart_yoho_layout);
        mHorizRoot = (HorizontalScrollView) itemView.findViewById(R.id.cart_yoho_root);
    }

    /**
     * Rebuilds the row from scratch on each call, adding children to layout's mGoodsLayout while
     * sizing this holder's mHorizRoot. A null layout, list or context, or an empty list, sets the
     * container height to 0 and returns before the row's existing children are touched.
     */
    public void bindMartGoodsData(MartGoodsViewHolder layout, List<ProductEntity> data, Context context) {
        if (layout == null || data == null || context == null || data.size() <= 0) {
            ViewGroup.LayoutParams params = mHorizRoot.getLayoutParams();
            params.height = 0;
            return;
        }
        ViewGroup.LayoutParams params = mHorizRoot.getLayoutParams();
        // Restores the height that an earlier empty bind may have set to 0.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean needShowAll = false;
        // Four or more products add the trailing show-all tile after every product: 5 products
        // give 6 children, while 3 products give 3.
        if (data.size() >= 4) {
            needShowAll = true;
        }
        int realCount;
        realCount = data.size();
        // Tiles are inflated anew on every bind, so clearing first keeps an earlier bind's tiles
        // from piling up.
        layout.mGoodsLayout.removeAllViews();
        for (int i = 0; i < realCount; i++) {
            final ProductEntity item;
            View view;
            item = data.get(i);
            // One product is centred with its own layout. For two or more, the row and its layout
            // params go back to start and top, which undoes a centred state left by an earlier
            // single-product bind.
            if (1 == realCount) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) layout.mGoodsLayout.getLayoutParams();
                param.gravity = Gravity.CENTER;
                layout.mGoodsLayout.setGravity(Gravity.CENTER);
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_single_good, layout.mGoodsLayout, false);

            } else {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) layout.mGoodsLayout.getLayoutParams();
                param.gravity = Gravity.START | Gravity.TOP;
                layout.mGoodsLayout.setGravity(Gravity.START | Gravity.TOP);
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_good, layout.mGoodsLayout, false);

            }
            SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.item_image);

            // A URL with a query keeps only the part before the first '?' and gets the sizing
            // template appended. For example, a.jpg?v=2 becomes
            // a.jpg?imageView/{mode}/w/{width}/h/{height}, which ImageUrlUtil.getImageUrl resolves
            // with the cart_good_width and cart_image_height pixel sizes. A URL without '?' is
            // loaded unchanged.
            if (item.getDefault_images().contains("?")) {
                String url = item.getDefault_images()
                        .substring(0, item.getDefault_images().indexOf("?"));
                url = url + "?imageView/{mode}/w/{width}/h/{height}";
                String image = ImageUrlUtil.getImageUrl(url, null, context.getResources().getDimensionPixelSize(R.dimen.cart_good_width),
                        context.getResources().getDimensionPixelSize(R.dimen.cart_image_height), false);
                ImageViewUtil.setImage(photo, image, true);
            } else {
                ImageViewUtil.setImage(photo, item.getDefault_images(), true);
            }
            TextView name = (TextView) view.findViewById(R.id.item_name);

            // A null name leaves whatever text the inflated layout already holds.
            if (item.getProduct_name() != null) {
                name.setText(item.getProduct_name());
            }

            TextView price = (TextView) view.findViewById(R.id.item_price);

            price.setText(getPriceDetail(item.getMarket_price(), item.getSales_price(), context));
            // Tiles without a non-blank H5 link get no click listener. Those with one open it in
            // the web view, passing the cookie from MarsSystemUtil.getTelvoRixCookie.
            if (item.getH5_url() != null && item.getH5_url().trim().length() > 0) {
                final String h5 = item.getH5_url();
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = YohoMarsWebViewActivity
                                .getStartUpIntent(v.getContext(), h5, MarsSystemUtil.getTelvoRixCookie(v.getContext()));
                        v.getContext().startActivity(intent);
                    }

                });
            }
            layout.mGoodsLayout.addView(view);
        }
        // The trailing tile reuses the regular tile layout with 10dp side margins. It shows
        // R.drawable.all on a black background and hides the info area as INVISIBLE, so that area
        // still takes its space.
        if (needShowAll) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_good, layout.mGoodsLayout, false);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_margin_10dp), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.common_margin_10dp), 0);
            SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.item_image);

            photo.setBackgroundColor(context.getResources().getColor(R.color.pure_black));

            // Both the drawee hierarchy and the view itself use CENTER_INSIDE, so the icon is
            // shown whole inside the tile rather than cropped.
            GenericDraweeHierarchy hierarchy = photo.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            ImageViewUtil.setImage(photo, null, true, R.drawable.all);
            photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            view.findViewById(R.id.cart_goods_info).setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent startUp = new Intent(v.getContext(), SelfProductMainActivity.class);
                    v.getContext().startActivity(startUp);
                }
            });
            layout.mGoodsLayout.addView(view);
        }
    }

    /**
     * Builds the currency text, the sale price and the market price as one spanned string, with
     * the currency black, the sale price green and the market price grey and struck through. Each
     * price gets a trailing space, and a null price adds nothing. A market price equal to the sale
     * price is dropped, so no struck-out price appears. For sale "99" and market "199", the text
     * is cny + "99 " + "199 ", with green over "99 " and the strike over "199 ".
     */
    private static SpannableStringBuilder getPriceDetail(String market, String sale, Context mContext) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String cny = mContext.getResources().getString(R.string.text_cny);
        String saleText = sale == null ? "" : (sale + " ");
        String marketText = market == null ? "" : (market + " ");
        marketText = marketText.equals(saleText) ? "" : marketText;
        String total = cny + saleText + marketText;
        builder.append(total);
        ForegroundColorSpan black = new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_black));
        ForegroundColorSpan green = new ForegroundColorSpan(mContext.getResources().getColor(R.color.secondary_selected_color));
        builder.setSpan(black, 0, cny.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(green, cny.length(), cny.length() + saleText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (marketText.length() > 0) {
            ForegroundColorSpan grey = new ForegroundColorSpan(mContext.getResources().getColor(R.color.secondary_unselected));
            builder.setSpan(grey, cny.length() + saleText.length(), total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new StrikethroughSpan(), cny.length() + saleText.length(), total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

}
