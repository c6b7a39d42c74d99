/*
 * Shows store results in a RecyclerView, either replacing or appending to the held list, and
 * leaves the binding of each row to PersonalCollectionAddressViewHolder.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class StoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StoreInfoEntity> mStores = new ArrayList<>();
    private Context mContext;

    public StoresAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * isFirst clears the list before adding, for a fresh first page; otherwise the stores are
     * appended. A null list with isFirst true empties the adapter, and with false it changes
     * nothing but still refreshes.
     */
    public void setStores(List<StoreInfoEntity> stores, boolean isFirst) {
        if (isFirst) {
            mStores.clear();
        }
        if (stores != null) {
            mStores.addAll(stores);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_store_item, parent, false);
        return new PersonalCollectionAddressViewHolder(view);
    }

    /**
     * The holder binds itself, given the store at its position and the adapter's context.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        (PersonalCollectionAddressViewHolder.class.cast(holder)).bindStoreViewHolder(
                (PersonalCollectionAddressViewHolder) holder, mStores.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }

}
