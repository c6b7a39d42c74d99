package com.telvorix.mars.ui.view.business.marspoint.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.IntegralDetailListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per point record, drawn by DetailViewHolder. Pages are added with setDetailEntity.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {

    private Context mContext;
    private List<IntegralDetailListEntity> mEntities = new ArrayList<>();

    public DetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * isFirstPage replaces the rows with this page; otherwise the page is appended. A null list
     * adds nothing, but a first page still clears the old rows.
     */
    public void setDetailEntity(List<IntegralDetailListEntity> list, boolean isFirstPage) {
        if (isFirstPage) {
            mEntities.clear();
        }
        if (list != null) {
            mEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_detail_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.bindViewHolder(holder, mEntities.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }
}
