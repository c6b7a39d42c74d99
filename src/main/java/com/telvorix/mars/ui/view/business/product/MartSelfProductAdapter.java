/*
 * Adapts a list of YouzanProductEntity items to grid cells showing an image, a title, a subtitle
 * and a price. Tapping a cell whose item has an SKN opens SelfProductDetailActivity for it.
 * setProducts swaps the list and refreshes the grid. getView inflates adapter_product_self once
 * per cell and keeps a MartViewHolder in the view's tag, so recycled cells skip the view lookups.
 * getPriceDetail formats the sale price, optionally per person, followed by a struck-out market
 * price.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.List;

public class MartSelfProductAdapter extends BaseAdapter {

    /**
     * Null until setProducts is called; getCount and getItem treat null as an empty list.
     */
    private List<YouzanProductEntity> mProductLists;

    private Context mContext;

    public MartSelfProductAdapter(Context me) {
        this.mContext = me;
    }

    /**
     * Keeps the given list itself and asks the grid to redraw; passing null empties the grid.
     */
    public void setProducts(List<YouzanProductEntity> products) {
        this.mProductLists = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductLists == null ? 0 : mProductLists.size();
    }

    @Override
    public YouzanProductEntity getItem(int position) {
        // A missing list or an out-of-range position gives null, and getView then returns the cell
        // without binding it.
        if (mProductLists == null || position < 0 || position >= mProductLists.size()) {
            return null;
        }
        return mProductLists.get(position);
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MartViewHolder holder = null;
        View v = convertView;
        // A fresh cell gets its holder stored as the tag, and a recycled cell reads it back, so
        // each view keeps the holder made for it.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_self, parent, false);
            holder = new MartViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (MartViewHolder) v.getTag();
        }
        final YouzanProductEntity item = getItem(position);
        if (item != null) {
            // Uses the same query trimming as MartGoodsViewHolder: everything from the first '?'
            // onward is replaced by the sizing template, which is then resolved with the
            // cart_good_width and cart_image_height sizes.
            if (item.getPictureUrl().contains("?")) {
                String url = item.getPictureUrl().substring(0, item.getPictureUrl().indexOf("?"));
                url = url + "?imageView/{mode}/w/{width}/h/{height}";
                String image = ImageUrlUtil.getImageUrl(url, null, mContext.getResources().getDimensionPixelSize(R.dimen.cart_good_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.cart_image_height), false);
                ImageViewUtil.setImage(holder.mImage, image, true);
            } else {
                ImageViewUtil.setImage(holder.mImage, item.getPictureUrl(), true);
            }
            // A blank title or subtitle is hidden as INVISIBLE rather than GONE, so the cell keeps
            // the space for that line.
            if (item.getTitle() != null && item.getTitle().trim().length() > 0) {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(item.getTitle());
            } else {
                holder.mTitle.setVisibility(View.INVISIBLE);
            }
            if (item.getSubTitle() != null && item.getSubTitle().trim().length() > 0) {
                holder.mSubTitle.setVisibility(View.VISIBLE);
                holder.mSubTitle.setText(item.getSubTitle());
            } else {
                holder.mSubTitle.setVisibility(View.INVISIBLE);
            }
            holder.mPrice.setText(getPriceDetail(item.getMarketPrice(), item.getSalesPrice(), item.getPersonNum(), mContext));
            // With no SKN there is no detail page to open, so any click listener is cleared.
            if (TextUtils.isEmpty(item.getSkn())) {
                holder.mProductLayout.setOnClickListener(null);
                return v;
            }
            // The listener captures this position's item, so rebinding a recycled cell replaces it
            // with a listener for the new item.
            holder.mProductLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startUp = SelfProductDetailActivity.getStartUpIntent(v.getContext(), item.getSkn());
                    v.getContext().startActivity(startUp);
                }
            });

        }
        return v;
    }

    /**
     * Builds the string cny + sale part + market part. A sale price above 0 becomes "99.0 " when
     * person is 0. When person is 1, it becomes text_person_1 formatted with the price. Otherwise
     * it becomes text_person formatted with the price and the count. A market price above 0 is
     * appended with no trailing space. String.valueOf(double) turns 99 into "99.0", and prices of
     * 0 or less are left out.
     */
    private static SpannableStringBuilder getPriceDetail(double market, double sale, int person, Context mContext) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String cny = mContext.getResources().getString(R.string.text_cny);
        String per = "";
        if (sale > 0) {
            if (person == 0) {
                per = String.valueOf(sale) + " ";
            } else if (person == 1) {
                per = mContext.getResources().getString(R.string.text_person_1, String.valueOf(sale));
            } else {
                per = mContext.getResources().getString(R.string.text_person, String.valueOf(sale), String.valueOf(person));
            }

        }
        String mar = "";
        if (market > 0) {
            mar = String.valueOf(market);
        }
        String total = cny + per + mar;
        builder.append(total);
        ForegroundColorSpan grey = new ForegroundColorSpan(mContext.getResources().getColor(R.color.secondary_unselected));
        // The currency text is small (textSize11) and grey. Everything between it and the market
        // part is textSize14 in the app_background colour.
        builder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.textSize11)), 0, cny.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.secondary_unselected)), 0, cny.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                R.color.app_background)), cny.length(), total.length() - mar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.textSize14)), cny.length(), total
                .length() - mar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For sale 99, person 0 and market 199, the text is cny + "99.0 " + "199.0", and these
        // spans make "199.0" small, grey and struck through. With market 0, nothing is struck out.
        if (mar.length() > 0) {
            builder.setSpan(new StrikethroughSpan(), cny.length() + per.length(), total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(grey, cny.length() + per.length(), total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.textSize11)), cny.length()
                    + per.length(), total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Holds one cell's views, bound by ButterKnife.inject in the constructor.
     */
    public class MartViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.product_img)
        public SimpleDraweeView mImage;
        @InjectView(R.id.product_title)
        public TextView mTitle;
        @InjectView(R.id.product_sub_title)
        public TextView mSubTitle;
        @InjectView(R.id.product_price)
        public TextView mPrice;
        @InjectView(R.id.ll_product_layout)
        public LinearLayout mProductLayout;


        public MartViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * All cells share one view type, so any recycled cell can serve any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
