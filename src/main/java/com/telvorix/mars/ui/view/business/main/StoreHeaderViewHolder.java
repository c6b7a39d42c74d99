/*
 * Shows a store's header: a read-only rating, a big picture and the category text.
 */
package com.telvorix.mars.ui.view.business.main;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;
import com.telvorix.mars.utils.ImageViewUtil;

public class StoreHeaderViewHolder extends UltimateRecyclerviewViewHolder {

    public RatingBar mRating;
    public SimpleDraweeView mStoreImg;
    public TextView mCate;

    public StoreHeaderViewHolder(View itemView) {
        super(itemView);
        mRating = (RatingBar) itemView.findViewById(R.id.store_rating);
        mStoreImg = (SimpleDraweeView) itemView.findViewById(R.id.store_big_image);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
    }

    public void bindStoreHeaderViewHolder(StoreHeaderViewHolder viewHolder, String pic, String cate, int rating) {
        if (viewHolder == null) {
            return;
        }
        // Indicator mode makes the stars display-only, so taps cannot change them.
        viewHolder.mRating.setIsIndicator(true);
        // A zero score hides the stars but keeps their space (INVISIBLE), so the layout does not
        // shift.
        viewHolder.mRating.setVisibility(rating == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.mRating.setRating(rating);

        viewHolder.mCate.setText(cate);
        // The picture is loaded only for a non-blank URL.
        if (pic != null && pic.trim().length() > 0) {
            ImageViewUtil.setImage(viewHolder.mStoreImg, pic, true);
        }
    }

}
