package com.telvorix.mars.ui.view.widget.recyclerviewitemhelper;

import android.support.v7.widget.RecyclerView;

/**
 * Starts a drag of a row, e.g. when its handle is touched.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
