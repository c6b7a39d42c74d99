/*
 * Shows the self-run products section: a grid of product cells when there is data, or an
 * empty-state panel when there is none, plus two sort buttons. The constructor binds the views
 * through ButterKnife and makes the grid non-focusable. bindSelfGoodsData then shows either the
 * grid or the empty panel and wires both sort buttons to the caller's listener.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.ui.view.widget.CustomGridView;

import java.util.List;

public class MartSelfViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.cart_youzan_grid)
    public CustomGridView mGridview;

    @InjectView(R.id.cart_youzan_root)
    public View mRoot;
    @InjectView(R.id.sort_order)
    public View mSortOrder;
    @InjectView(R.id.sort_biz)
    public View mSortBiz;
    @InjectView(R.id.cart_youzan_empty)
    public View mEmpty;
    @InjectView(R.id.nothing_text)
    public TextView mNothing;
    @InjectView(R.id.nothing_english_text)
    public TextView mNothingEn;

    public MartSelfViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mGridview.setFocusable(false);
    }

    /**
     * Only layout and context are null-checked, and the views changed are this holder's own. A
     * null or empty list hides the grid and shows R.string.nothing without its English line.
     * Otherwise a new MartSelfProductAdapter is built for the list on every bind. The sort
     * listeners are set in both cases.
     */
    public void bindSelfGoodsData(MartSelfViewHolder layout, List<YouzanProductEntity> data, View.OnClickListener click, Context context) {
        if (layout == null || context == null) {
            return;
        }
        if (data == null || data.size() == 0) {
            mGridview.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            mNothing.setVisibility(View.VISIBLE);
            mNothingEn.setVisibility(View.GONE);
            mNothing.setText(R.string.nothing);
        } else {
            mGridview.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            MartSelfProductAdapter mAdapter = new MartSelfProductAdapter(context);
            mAdapter.setProducts(data);
            mGridview.setAdapter(mAdapter);
        }
        mSortOrder.setOnClickListener(click);
        mSortBiz.setOnClickListener(click);
    }

}
