/*
 * Fills the discovery goods section, which is a horizontal row of product tiles built from a
 * ResourceEntity's holder list. When there is nothing to show, it collapses the section to zero
 * height. Each tile gets a resized image, a name, a price and a click target chosen by product
 * type. With four or more products, an extra tile is appended that opens the mart screen, as the
 * "more" header does. Tiles are rebuilt from scratch on every bind.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.product.MartActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

public class DiscoveryGoodsViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout mGoodsLayout;
    public HorizontalScrollView mHorizRoot ;
    private LinearLayout mMoreLayout ;
    /**
     * Root of the whole section; its layout params height is switched between 0 and WRAP_CONTENT
     * to hide or show it.
     */
    public View mRoot ;

    public DiscoveryGoodsViewHolder(View itemView) {
        super(itemView);

        mMoreLayout = (LinearLayout) itemView.findViewById(R.id.more_layout) ;
        mGoodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_layout);
        mHorizRoot = (HorizontalScrollView) itemView.findViewById(R.id.goods_item_root) ;
        mRoot = itemView.findViewById(R.id.discovery_goods_root) ;
    }

    /**
     * The goods row is taken from the layout argument, but mRoot and mMoreLayout come from this
     * holder; the adapter passes the holder as its own argument, so both refer to the same views.
     */
    public void bindDiscoveryGoodsData(DiscoveryGoodsViewHolder layout, ResourceEntity data, final Context context) {

        if (layout == null || data == null || context == null
                || data.getHolderList() == null
                || data.getHolderList().size() <= 0) {
            // Hiding is done by zeroing the existing layout params' height in place, not by
            // visibility; a later bind with products puts WRAP_CONTENT back below.
            ViewGroup.LayoutParams params = mRoot.getLayoutParams() ;
            params.height = 0 ;
            return;
        }

        ViewGroup.LayoutParams params = mRoot.getLayoutParams() ;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT ;


        // The header listener is set on every bind and opens the mart screen whatever the products
        // are.
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MartActivity.getStartUpIntent(v.getContext()) ;
                v.getContext().startActivity(intent);
            }
        });

        boolean flag ;
        int realCount ;
        // Both branches show every product, and only flag differs. With 5 products, 5 tiles plus
        // the trailing all tile are added; with 3, just 3 tiles.
        if (data.getHolderList().size() >= 4 ) {
            realCount = data.getHolderList().size() ;
            flag = true ;
        } else {
            realCount = data.getHolderList().size() ;
            flag = false ;
        }


        // A recycled holder still has the previous bind's tiles, so they are cleared before
        // rebuilding.
        layout.mGoodsLayout.removeAllViews() ;
        for (int i = 0; i < realCount ; i++) {
            final ProductEntity item = data.getHolderList().get(i) ;
            // A null entry ends the whole bind: earlier tiles stay, while later ones and the
            // trailing tile are skipped. For items A, null, B, C, only A is shown.
            if (item == null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_good_item, layout.mGoodsLayout, false);
            SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.item_image);
            // Everything from the first '?' onward is replaced by an imageView template. Its mode,
            // width and height placeholders go to ImageUrlUtil.getImageUrl with 103dp in pixels
            // for both sides. For example, a.jpg?v=2 becomes
            // a.jpg?imageView/{mode}/w/{width}/h/{height} before filling.
            if (item.getDefault_images() != null && item.getDefault_images().contains("?")) {
                String str = item.getDefault_images().substring(0, item.getDefault_images().indexOf("?"));
                str += "?imageView/{mode}/w/{width}/h/{height}";
                String url = ImageUrlUtil.getImageUrl(str, null, ScreenUtils.dip2px(context,103), ScreenUtils.dip2px(context,103), false);
                ImageViewUtil.setImage(img, url, true);
            } else {
                ImageViewUtil.setImage(img, item.getDefault_images(),
                        true);
            }
            TextView name = (TextView) view.findViewById(R.id.item_name);
            if (item.getProduct_name() != null) {
                name.setText(item.getProduct_name());
            }
            TextView price = (TextView) view.findViewById(R.id.item_price);
            // The sales price is appended as it is after the currency string resource.
            price.setText(context.getResources()
                    .getString(R.string.text_cny) + item.getSales_price());
            // The type is compared as a string. "1" opens the self product detail by skn, and "2"
            // opens the H5 page with the TelvoRix cookie. Any other type, or a blank skn or URL,
            // leaves the tile with no click action.
            if (String.valueOf(item.getType()).equals("1")) {
                if (item.getSkn() != null && item.getSkn().trim().length() > 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.getContext().startActivity(SelfProductDetailActivity
                                    .getStartUpIntent(v.getContext(), item.getSkn()));
                        }
                    });
                }
            } else if (String.valueOf(item.getType()).equals("2")) {
                if (item.getH5_url() != null && item.getH5_url().trim().length() > 0) {
                    final String h5 = item.getH5_url();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = YohoMarsWebViewActivity.getStartUpIntent(v.getContext(),
                                    h5, MarsSystemUtil.getTelvoRixCookie(v.getContext()));
                            v.getContext().startActivity(intent);
                        }
                    });
                }
            }
            // The tile is added even when its type or link gives it no click action.
            layout.mGoodsLayout.addView(view);
        }

        // The trailing all tile has a black background, the all drawable centred without cropping,
        // an empty name and price, and a click that opens the mart screen.
        if (flag) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_good_item, layout.mGoodsLayout, false);
            SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.item_image);
            img.setBackgroundColor(context.getResources().getColor(R.color.pure_black));
            GenericDraweeHierarchy hierarchy = img.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            ImageViewUtil.setImage(img, null, true, R.drawable.all);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            TextView name = (TextView) view.findViewById(R.id.item_name);
            name.setText("");
            TextView price = (TextView) view.findViewById(R.id.item_price);
            price.setText("");


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = MartActivity
                            .getStartUpIntent(v.getContext());
                    v.getContext().startActivity(intent);
                }
            });
            layout.mGoodsLayout.addView(view);
        }




    }

}
