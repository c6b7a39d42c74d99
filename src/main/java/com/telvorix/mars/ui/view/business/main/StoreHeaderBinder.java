/*
 * Supplies the single header row of a store's detail list: it inflates the header layout and hands
 * the holder the store's head picture, first category name and score.
 */
package com.telvorix.mars.ui.view.business.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

public class StoreHeaderBinder extends DataBinder<StoreHeaderViewHolder> {

    private StoreInfoEntity mData;

    public StoreHeaderBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, StoreInfoEntity data) {
        super(dataBindAdapter);
        mData = data;
    }

    @Override
    public StoreHeaderViewHolder newViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_store_detail_header, parent, false);
        return new StoreHeaderViewHolder(v);
    }

    @Override
    public void bindViewHolder(StoreHeaderViewHolder viewHolder, int position) {
        // Falls back to empty text when the store has no categories, so the holder always gets a
        // non-null category.
        String cate = "";
        if (mData.getCategory() != null && mData.getCategory().size() > 0) {
            cate = mData.getCategory().get(0).getTagName();
        }
        viewHolder.bindStoreHeaderViewHolder(viewHolder, mData.getHeadpic(), cate, mData.getScore());
    }

    @Override
    public int getItemCount() {
        // One row per binder, since a store has one header.
        return 1;
    }
}
