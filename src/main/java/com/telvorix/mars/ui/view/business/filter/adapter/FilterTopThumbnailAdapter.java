/*
 * Selection lives in two fields that the tap handler writes and onBindViewHolder reads. Neither a
 * tap nor setSelectedPos notifies the adapter, so the caller must rebind the rows whose selection
 * changed. A caller that wants the filtered pictures replaces slots with setFilterBitmap and reads
 * them back through getBitmaps.
 */
package com.telvorix.mars.ui.view.business.filter.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvorix.mars.R;
import com.telvorix.mars.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the pictures being filtered. It keeps its own list, begun as a copy of the
 * originals: setFilterBitmap puts a filtered picture in its slot, and getBitmaps hands out the
 * pictures to save. A tap selects a thumbnail and tells the listener the new and the old position.
 */
public class FilterTopThumbnailAdapter extends RecyclerView.Adapter<FilterTopThumbnailAdapter.ThumbnailViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int currentSelectedPosition, int lastSelectedPos);
    }

    private final Activity mActivity;
    /**
     * A copy of the list passed in, so set() changes only this list, though both lists hold the
     * same Bitmap objects.
     */
    private final List<Bitmap> mBitmaps;
    private int mSelectedPos;
    /**
     * Both positions start at selectedPos, so an early callback can report the same row as new and
     * old.
     */
    private int mLastSelectedPos;
    private OnItemClickListener mOnItemClickListener;

    public FilterTopThumbnailAdapter(Activity activity, List<Bitmap> bitmaps, int selectedPos) {
        mActivity = activity;
        mBitmaps = new ArrayList<>(bitmaps);
        mSelectedPos = selectedPos;
        mLastSelectedPos = selectedPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only stores the positions, so the caller must notify the affected rows to redraw them.
     */
    public void setSelectedPos(int selectedPos, int lastSelectedPos) {
        mSelectedPos = selectedPos;
        mLastSelectedPos = lastSelectedPos;
    }

    /**
     * Puts the filtered picture in the slot of the picture at position.
     */
    public void setFilterBitmap(Bitmap bitmap, int position) {
        // The position must lie in 0..size-1, or List.set throws IndexOutOfBoundsException.
        mBitmaps.set(position, bitmap);
    }

    /**
     * The adapter's own list, not a copy, so changes to it show in the thumbnails.
     */
    public List<Bitmap> getBitmaps() {
        return mBitmaps;
    }

    /**
     * Recycles each bitmap held now, including originals still in their slots, so none may be
     * drawn afterwards.
     */
    public void recycleAllBitmaps() {
        for (int i = 0; i < mBitmaps.size(); i++) {
            BitmapUtil.bitmapRecycle(mBitmaps.get(i));
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.filter_top_thumbnail_item, parent, false);
        final ThumbnailViewHolder holder = new ThumbnailViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION while the holder is detached or its data is changing, so such a tap
                // is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // With row 1 selected, tapping row 3 calls onItemClick(3, 1), which gives the
                // listener both rows to refresh.
                mLastSelectedPos = mSelectedPos;
                mSelectedPos = position;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mSelectedPos, mLastSelectedPos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        holder.vThumbnail.setImageBitmap(mBitmaps.get(position));
        boolean selected = position == mSelectedPos;
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return mBitmaps.size();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        final ImageView vThumbnail;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            vThumbnail = (ImageView) itemView.findViewById(R.id.filter_top_thumbnail_image);
        }
    }
}
