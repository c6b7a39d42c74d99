/*
 * Caches the views of one address row: a normal item with a name, sub line, select mark and
 * divider, a tag header above it, and a separate create row. The fields are public so that
 * adapters toggle and fill them directly.
 */
package com.telvorix.mars.ui.view.business.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;

public class AddressItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView mSelect;
    public TextView mName;
    public TextView mSub;
    public View mCreate;
    public TextView mCreateName;
    public View mDivider;

    public View mTag;
    public TextView mTagName;
    public ImageView mTagImage;
    public View mItem;

    public AddressItemViewHolder(View itemView) {
        super(itemView);

        mSelect = (ImageView) itemView.findViewById(R.id.address_selected);
        mName = (TextView) itemView.findViewById(R.id.address_name);
        mSub = (TextView) itemView.findViewById(R.id.address_sub);

        mTag = itemView.findViewById(R.id.address_tag);
        // The tag's children are looked up inside mTag, so mTag must be found first.
        mTagName = (TextView) mTag.findViewById(R.id.address_tag_text);
        mTagImage = (ImageView) mTag.findViewById(R.id.address_tag_img);

        mItem = itemView.findViewById(R.id.address_item);

        mCreate = itemView.findViewById(R.id.address_create);
        // Looked up inside mCreate, so this is the create row's own name view, separate from mName
        // even though both use the same id.
        mCreateName = (TextView) mCreate.findViewById(R.id.address_name);

        // Searched within mItem, so the divider belongs to the normal item row.
        mDivider = mItem.findViewById(R.id.address_item_divider);
    }
}
