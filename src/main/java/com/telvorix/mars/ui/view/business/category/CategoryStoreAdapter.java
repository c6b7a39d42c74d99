/*
 * Backs the store list with one row per store, each drawn from adapter_search_store_item and
 * filled by CategoryStoreViewHolder. The activity calls setStores with isFirst true to replace the
 * rows when it loads page 1, and with false to append later pages. A null list only clears (when
 * isFirst) and refreshes, and every call redraws the whole list.
 */
package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<StoreInfoEntity> mStores = new ArrayList<>();


    public CategoryStoreAdapter(Context me) {
        mContext = me;
    }

    public void setStores(List<StoreInfoEntity> stores,boolean isFirst) {
        if (isFirst){
            mStores.clear();
        }
        if (stores != null) {
            mStores.addAll(stores);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_store_item, parent, false);
        return new CategoryStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryStoreViewHolder) holder).bindStoreViewHolder((CategoryStoreViewHolder) holder, mStores.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }
}
