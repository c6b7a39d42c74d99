package com.telvorix.mars.ui.view.widget.recyclerviewitemhelper;

/**
 * Adapter side of SimpleItemTouchHelperCallback: it applies the moves and dismissals the
 * ItemTouchHelper reports.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed over another one; true when the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away or deleted.
     */
    void onItemDismiss(int position);

    /**
     * Called once a drag has ended, after all its moves.
     */
    void onItemMoved();

    /**
     * Whether rows may be swiped away right now.
     */
    boolean canDelete();
}
