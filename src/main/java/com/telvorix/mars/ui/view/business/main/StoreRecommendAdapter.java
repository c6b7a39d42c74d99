/*
 * Feeds a RecyclerView with one row per string in the supplied list. Each row inflates
 * store_recommend_item and writes its string into the row's title text view. The list is kept by
 * reference, so the row count and the texts follow whatever the list holds when the RecyclerView
 * next asks.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvorix.mars.R;

import java.util.List;

public class StoreRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private List<String> mRecommends;
    private String mCurrentRecommend;

    public StoreRecommendAdapter(Context me,List<String> total,String current) {
        mContext = me;
        mRecommends = total;
        mCurrentRecommend = current;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_recommend_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder mHolder = (CategoryViewHolder)holder;
        // i indexes straight into the list. RecyclerView passes positions below getItemCount, so
        // the list must not shrink without the adapter being notified.
        String item = mRecommends.get(i);
        mHolder.recomtext.setText(item);
    }

    @Override
    public int getItemCount() {
        return mRecommends.size();
    }

        /**
         * Caches the title view, so binding a recycled row does not repeat findViewById.
         */
        static class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView recomtext;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                recomtext = (TextView) itemView.findViewById(R.id.text_title_recom);
            }
        }

}
