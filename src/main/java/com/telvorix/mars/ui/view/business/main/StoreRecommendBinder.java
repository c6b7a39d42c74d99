/*
 * Supplies one view type of a multi-view-type UltimateRecyclerView adapter: a list of
 * recommendation strings, each bound into a RecommendViewHolder. Callers fill the binder's own
 * list through setRecommends. The item count and every bind read that private copy, so later edits
 * to the caller's list have no effect until setRecommends runs again.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;

import java.util.ArrayList;
import java.util.List;

public class StoreRecommendBinder extends DataBinder<RecommendViewHolder> {

    private Context mContext;
    private ArrayList<String> recommendList = new ArrayList<>();

    public StoreRecommendBinder(UltimateDifferentViewTypeAdapter dataBindAdapter,Context me) {
        super(dataBindAdapter);
        mContext = me;
    }

    /**
     * Replaces the contents, not the list object; null leaves the binder empty. It does not
     * refresh the adapter itself.
     */
    public void setRecommends(List<String> data) {
        recommendList.clear();
        if(data != null)
            recommendList.addAll(data);
    }

    @Override
    public RecommendViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_detail_recommend, parent, false);
        // Every new row gets app_background as its background colour.
        view.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
        return new RecommendViewHolder(view,parent.getContext());
    }

    @Override
    public void bindViewHolder(RecommendViewHolder holder, int position) {
            // Out-of-range positions and null entries are skipped, leaving the holder showing
            // whatever it last held. Otherwise the holder gets the item, the whole list and the
            // context.
            if(position < 0 || position >= recommendList.size())
                return;
            String item = recommendList.get(position);
            if(item != null)
            holder.bindCommentViewHolder(holder,item,recommendList,mContext);
    }

    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }
}
