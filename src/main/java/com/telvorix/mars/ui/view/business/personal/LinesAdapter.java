/*
 * Shows a list of lines in a RecyclerView; each row is inflated from adapter_collection_line_item
 * and filled by DiscoveryLineViewHolder. setLines either replaces the data (isFirst) or appends a
 * page, then refreshes the whole list.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.business.main.DiscoveryLineViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<LineListInfoEntity> mLines;
    private Context mContext;

    public LinesAdapter(Context context) {
        this.mLines = new ArrayList<LineListInfoEntity>();
        this.mContext = context;
    }

    /**
     * isFirst clears first; a null list with isFirst empties the adapter, and without it changes
     * nothing but still notifies. Example: 10 items, then setLines of 5 with isFirst false gives
     * 15.
     */
    public void setLines(List<LineListInfoEntity> lines, boolean isFirst) {
        if (isFirst) {
            this.mLines.clear();
        }
        if (null != lines) {
            this.mLines.addAll(lines);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_collection_line_item, parent, false);
        // There is one view type, so viewType is ignored.
        return new DiscoveryLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DiscoveryLineViewHolder)holder).bindDiscoveryLineViewHolder((DiscoveryLineViewHolder)holder,
            mLines.get(position), false, true, mContext);
    }

    @Override
    public int getItemCount() {
        return mLines.size();
    }
}
