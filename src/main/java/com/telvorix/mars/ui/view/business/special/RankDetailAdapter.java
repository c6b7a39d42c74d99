/*
 * Turns a SpecialDetailEntity into list rows: an optional text row at position 0 for a non-blank
 * description, then one RankViewHolder row per store in the entity's info list. The description
 * check runs on each call, so the item count, the view types and the position shift during binding
 * all agree with the current data.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;

import java.util.ArrayList;
import java.util.List;

public class RankDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_STORE = 0;
    private static final int VIEW_TYPE_TEXT = 1;

    private Context mContext;
    private List<SpecialStoreEntity> mInfos;
    private String mDescription;

    public RankDetailAdapter(Context context) {
        super();
        this.mContext = context;
        mInfos = new ArrayList<>();
    }

    /**
     * Replaces the stores and the description from the entity; a null entity keeps the old data
     * but still notifies the list.
     */
    public void setSpecialDetail(SpecialDetailEntity data) {
        if (data != null) {
            mInfos.clear();
            if (data.getInfo() != null) {
                mInfos.addAll(data.getInfo());
            }
            mDescription = data.getDescription();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_STORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_item, parent, false);
            holder = new RankViewHolder(view);
        } else if (viewType == VIEW_TYPE_TEXT) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_text_item, parent, false);
            holder = new SpecialTextViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_STORE) {
            // Shifts the adapter position to a store index: with a description, position 3 reads
            // mInfos.get(2), and that shifted index also picks the rank badge.
            if(hasDescription()){
                position--;
            }
            ((RankViewHolder) holder).bindStoreViewHolder((RankViewHolder) holder, mInfos.get(position), position, mContext);
        } else if (viewType == VIEW_TYPE_TEXT) {
            ((SpecialTextViewHolder) holder).bindTextViewHolder((SpecialTextViewHolder) holder, mDescription, mContext);
        }
    }

    private boolean hasDescription(){
        // A description made only of whitespace counts as absent.
        return mDescription != null && mDescription.trim().length() > 0;
    }

    @Override
    public int getItemCount() {
        // Example: a description of "Top picks" with 5 stores gives 6 rows, while a blank
        // description with 5 stores gives 5.
        return (hasDescription() ? 1 : 0) + (mInfos == null ? 0 :mInfos.size());
    }

    @Override
    public int getItemViewType(int position) {
        return hasDescription() && position == 0 ? VIEW_TYPE_TEXT : VIEW_TYPE_STORE;
    }
}
