package com.telvorix.mars.ui.view.widget.recyclerviewitemhelper;

/**
 * View holder side of SimpleItemTouchHelperCallback, told when its row is picked up and put
 * down again.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * The row was picked up for a drag or swipe.
     */
    void onItemSelected();

    /**
     * The drag or swipe is over and the row is back in place.
     */
    void onItemClear();
}
