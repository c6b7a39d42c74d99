/*
 * Feeds a list of ProductEntity items to a RecyclerView, using a single view type for every cell.
 * Callers push pages through setProducts, which either replaces or extends the list held here.
 * Binding is delegated to SelfProductListViewHolder, together with the context given at
 * construction.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;

import java.util.ArrayList;
import java.util.List;

public class SelfProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<ProductEntity> mProductLists = new ArrayList<>();

    public SelfProductListAdapter(Context me) {
        mContext = me;
    }

    /**
     * With isFirst true the old list is dropped first, and a null page then leaves it empty. With
     * isFirst false, a page of 3 items after 20 gives 23. Every call redraws all rows.
     */
    public void setProducts(List<ProductEntity> products, boolean isFirst) {
        if (isFirst) {
            mProductLists.clear();
        }
        if (products != null) {
            mProductLists.addAll(products);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_item_layout, parent, false);
        return new SelfProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelfProductListViewHolder) holder).bindProductListViewHolder((SelfProductListViewHolder) holder,
                mProductLists.get(position), mContext, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mProductLists.size();
    }
}
