/*
 * Lists the stores of one line for the line detail screen and keeps at most one of them marked
 * selected, which LineDetailViewHolder shows as a marker. setContent loads a line's stores and
 * selects the first one. setCurrentSelected moves the selection by rewriting each store's selected
 * flag. getStoreIndex maps a LatLng back to a row index, which can then be passed to
 * setCurrentSelected.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;

import java.util.List;

public class LineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Taken directly from the line entity, so the selection flags are written onto the same store
     * objects; null until setContent receives a non-null line.
     */
    private List<StoreInfoEntity> mEntities;
    /**
     * Index last passed to setCurrentSelected; -1 means none has been applied yet.
     */
    private int mLastSelected = -1;

    public LineDetailAdapter(@Nullable Context me) {
        mContext = me;
    }

    public void setContent(LineListInfoEntity lineListInfoEntity) {

        if (lineListInfoEntity != null) {
            mEntities = lineListInfoEntity.getStores();
            // new list: force the first store to be marked selected
            mLastSelected = -1;
            setCurrentSelected(0);
        }

        // Redraws even when the argument is null, in which case the previous stores stay in place.
        notifyDataSetChanged();
    }

    /**
     * Skips the loop when the index equals the last one, so flags have to be changed only through
     * this method for that shortcut to hold. An index outside the list clears every flag but is
     * still remembered. The method does not redraw: setContent redraws after calling it, and any
     * other caller has to refresh the list itself.
     */
    public void setCurrentSelected(int selectedItem) {
        if (mEntities == null || mLastSelected == selectedItem)
            return;
        for (int i = 0; i < mEntities.size(); i++) {
            mEntities.get(i).setSelected(i == selectedItem);
        }
        mLastSelected = selectedItem;
    }

    /**
     * Returns the index of the first store whose coordinates equal the given ones exactly (double
     * ==), skipping null entries; with no match, a null argument or no list it returns 0, the same
     * result as a match on the first store.
     */
    public int getStoreIndex(LatLng latlng) {
        int retValue = 0;
        if (latlng == null || mEntities == null)
            return retValue;
        for (int i = 0; i < mEntities.size(); i++) {
            StoreInfoEntity eie = mEntities.get(i);
            if (eie == null)
                continue;
            if (eie.getLatitude() == latlng.getLatitude() && eie.getLongitude() == latlng.getLongitude()) {
                retValue = i;
                break;
            }
        }
        return retValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_line_store_item, parent, false);
        return new LineDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LineDetailViewHolder) holder).bindLineViewHolder((LineDetailViewHolder) holder, mEntities.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mEntities == null ? 0 : mEntities.size();
    }
}
