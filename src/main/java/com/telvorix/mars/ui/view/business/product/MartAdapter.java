/*
 * Backs the two-row product list: position 0 inflates adapter_cart_yoho and binds mYohoList
 * through MartGoodsViewHolder, and position 1 inflates adapter_cart_youzan and binds mYouzanList
 * plus the sort click listener through MartSelfViewHolder. The set methods clear a list and then
 * append, and the add methods append only. Each call notifies a full data change, so both rows
 * rebind.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.YouzanProductEntity;

import java.util.ArrayList;
import java.util.List;

public class MartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_YOHO = 0;
    private static final int VIEW_TYPE_YOUZAN = 1;

    private ArrayList<ProductEntity> mYohoList;
    private ArrayList<YouzanProductEntity> mYouzanList;
    private Context mContext;
    private View.OnClickListener mSortClick;
    /**
     * When true, row 0 is bound with a null list instead of mYohoList. It changes only through the
     * private setHideHeader.
     */
    private boolean mHideHeader = false;

    public MartAdapter(Context context) {
        mContext = context;
        mYohoList = new ArrayList<>();
        mYouzanList = new ArrayList<>();
    }

    /**
     * The listener is handed to row 1 at every bind, so it has to be set before the list first
     * binds for the in-list header to respond.
     */
    public void setSortClick(View.OnClickListener sortClick) {
        mSortClick = sortClick;
    }

    public void setYoho(List<ProductEntity> data) {
        mYohoList.clear();
        addYoho(data);
    }

    private void setHideHeader(boolean hide){
        mHideHeader = hide;
        notifyDataSetChanged();
    }

    public void addYoho(List<ProductEntity> data) {
        // Null or empty input adds nothing but still notifies, so setYoho(null) leaves row 0
        // empty.
        if (data != null && data.size() > 0) {
            mYohoList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setYouZan(List<YouzanProductEntity> data) {
        mYouzanList.clear();
        addYouZan(data);
    }

    public void addYouZan(List<YouzanProductEntity> data) {
        // Same rule for row 1: setYouZan(null) clears it, while addYouZan(null) keeps the current
        // items.
        if (data != null && data.size() > 0) {
            mYouzanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_YOHO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_yoho, parent, false);
            holder = new MartGoodsViewHolder(view);
        } else if (VIEW_TYPE_YOUZAN == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_youzan, parent, false);
            holder = new MartSelfViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_YOHO) {
            if (mHideHeader){
                ((MartGoodsViewHolder) holder).bindMartGoodsData((MartGoodsViewHolder) holder, null, mContext);
            }else {
                ((MartGoodsViewHolder) holder).bindMartGoodsData((MartGoodsViewHolder) holder, mYohoList, mContext);
            }
        } else if (VIEW_TYPE_YOUZAN == type) {
            ((MartSelfViewHolder) holder).bindSelfGoodsData((MartSelfViewHolder) holder, mYouzanList, mSortClick, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // The count stays at 2 whatever the list sizes are; each row draws its whole list inside
        // one item.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the first source's row; every other position maps to the second.
        if (0 == position) {
            return VIEW_TYPE_YOHO;
        } else {
            return VIEW_TYPE_YOUZAN;
        }
    }

}
