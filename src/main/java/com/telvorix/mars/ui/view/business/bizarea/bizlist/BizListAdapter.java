/*
 * Holds a growing list of business-area entries for a RecyclerView and binds each one to the
 * shared BizViewHolder layout. setBizs appends only entries not already present, so each new page
 * adds its items without clearing the ones already shown.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.business.main.BizViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private String mCityID;

    /**
     * Created empty in the constructor and only appended to afterwards.
     */
    private ArrayList<BizListInfoEntity> mBiz;

    public BizListAdapter(Context mContext) {
        this.mContext = mContext;
        mBiz = new ArrayList<>();
    }

    public void setCityID(String cityID) {
        this.mCityID = cityID;
    }

    public void setBizs(List<BizListInfoEntity> biz) {
        if (biz != null && biz.size() > 0) {
            for (BizListInfoEntity temp : biz) {
                // The duplicate check uses the list's contains, so it relies on the entity's
                // equals; an entry already present is skipped.
                if (!mBiz.contains(temp)) {
                    // 列表中每一项都不显示中间的底线
                    temp.mIsShowDivider = false;
                    mBiz.add(temp);
                }
            }
            // The refresh only fires for a non-empty input; a null or empty page leaves both the
            // list and the display untouched.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_biz_item, parent, false);
        return new BizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BizViewHolder) holder).bindBizViewHolder(
                (BizViewHolder) holder,
                mBiz.get(position),
                mContext);
    }

    @Override
    public int getItemCount() {
        return mBiz == null ? 0 : mBiz.size();
    }
}
