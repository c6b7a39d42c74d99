/*
 * Supplies the single placeholder row for a store with no common comments; the adapter switches it
 * through setShow, and getItemCount reports one row while shown and none otherwise.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;

public class StoreEmptyBinder extends DataBinder<EmptyDateHolder> {

    private Context mContext;
    private boolean isShow=false;

    public StoreEmptyBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, Context me) {
        super(dataBindAdapter);
        this.mContext=me;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public EmptyDateHolder newViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_nothing_item, viewGroup, false);
        // Sets the inflated row's background to the app background color from resources.
        view.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
        return new EmptyDateHolder(view);
    }

    @Override
    public void bindViewHolder(EmptyDateHolder headerHolder, int i) {
        // The position is ignored; the holder binds itself using the context.
        headerHolder.bindStoreEmptyViewHolder(headerHolder,mContext);
    }

    @Override
    public int getItemCount() {
        // isShow starts false, so no row is reported until setShow(true) is called.
        return isShow?1:0;
    }
}
