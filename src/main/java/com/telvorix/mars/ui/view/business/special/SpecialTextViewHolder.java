/*
 * Binds a text-only topic row whose whole item view is a TextView, taking either an entity's text
 * or a plain string.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.data.model.special.SpecialStoreEntity;

/***
 * 专题文字布局
 *
 */
public class SpecialTextViewHolder extends RecyclerView.ViewHolder {

    public TextView mTxtItem;
    public SpecialTextViewHolder(View itemView) {
        super(itemView);
        // The cast requires the inflated item view itself to be a TextView.
        mTxtItem = (TextView) itemView;
    }

    public void bindTextViewHolder(SpecialTextViewHolder holder,
                                   SpecialStoreEntity item, Context mContext) {
        if (holder == null || item == null || mContext == null)
            return;
        // Writes to this holder's own view; the holder argument is only checked for null.
        mTxtItem.setText(item.getText());
    }
    public void bindTextViewHolder(SpecialTextViewHolder holder,
                                   String item, Context context) {
        if (holder == null || item == null || context == null)
            return;
        mTxtItem.setText(item);
    }
}
