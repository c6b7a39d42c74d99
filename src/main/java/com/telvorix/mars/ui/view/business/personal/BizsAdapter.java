/*
 * Shows business entries in a single row layout, either replacing or extending its backing list as
 * response pages arrive.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.ui.view.business.main.BizViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BizsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BizListInfoEntity> mBizIndexInfo = new ArrayList<>();
    private Context mContext;

    public BizsAdapter(Context me) {
        mContext = me;
    }


    /**
     * With isClean the list is emptied first, even when the response or its list is null, so a
     * clean call with no data leaves the list empty. Each incoming item is set to type 0 with no
     * divider, then appended, and the whole list is redrawn.
     */
    public void setBizIndexRspInfoEntity(BizListRspInfoEntity bizIndexRspInfoEntity, boolean isClean) {
        if (isClean) mBizIndexInfo.clear();
        List<BizListInfoEntity> bizs;
        if (bizIndexRspInfoEntity != null) {
            bizs = bizIndexRspInfoEntity.getList();
            if (bizs != null && bizs.size() > 0) {
                for (int i = 0; i < bizs.size(); i++) {
                    BizListInfoEntity b = bizs.get(i);
                    b.mType = 0;
                    b.mIsShowDivider = false;
                    mBizIndexInfo.add(b);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_biz_item, parent, false);
        return new BizViewHolder(v);
    }

    /**
     * Every row is created as a BizViewHolder, so this cast always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BizViewHolder) holder).bindBizViewHolder((BizViewHolder) holder, mBizIndexInfo.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mBizIndexInfo.size();
    }
}
