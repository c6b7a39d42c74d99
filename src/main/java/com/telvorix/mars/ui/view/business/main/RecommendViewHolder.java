/*
 * Holds a horizontally scrolling list of store recommendations plus a more icon. Each bind gives
 * the list a new StoreRecommendAdapter built from the item and the full list.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;

import java.util.List;

public class RecommendViewHolder extends UltimateRecyclerviewViewHolder {

    private ImageView vIvMore;
    private RecyclerView vRecommendList;

    /**
     * The horizontal layout manager is set once here, so binds only need to swap the adapter.
     */
    public RecommendViewHolder(View itemView,Context ctx) {
        super(itemView);
        vIvMore = (ImageView) itemView.findViewById(R.id.comment_more);
        vRecommendList=(RecyclerView)itemView.findViewById(R.id.store_detail);
        LinearLayoutManager my=new LinearLayoutManager(ctx);
        my.setOrientation(LinearLayoutManager.HORIZONTAL);
        vRecommendList.setLayoutManager(my);
    }

    /**
     * A null holder skips binding; otherwise a fresh adapter replaces any earlier one on each
     * call.
     */
    public void bindCommentViewHolder(RecommendViewHolder holder, String
            item, List<String> total, Context ctx) {
        if (holder != null) {
            StoreRecommendAdapter adapter = new StoreRecommendAdapter(ctx,total,item);
            vRecommendList.setAdapter(adapter);

        }
    }


}
