/*
 * Adapter behind the route-sorting list: it holds the store list by reference and edits it
 * directly when rows are dragged, deleted or restored. Each row shows a 1-based number and a
 * matching image, a drag handle, and a swipe layout that exposes a delete button. Deleting
 * remembers the last removed store and its index so a Snackbar action can put it back. The
 * canDelete flag, cleared while a row is swiped open and set again on a fresh touch of a closed
 * row, is reported to the touch-helper callback through canDelete().
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.ItemTouchHelperAdapter;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.ItemTouchHelperViewHolder;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.OnStartDragListener;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.SwipeLayout;
import com.telvorix.mars.utils.DialogUtil;

import java.util.Collections;
import java.util.List;

public class LineSortAdapter extends RecyclerView.Adapter<LineSortAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private List<StoreInfoEntity> mStores;
    private boolean canDelete = true;
    /**
     * Index of the most recently removed row, used with mDelStoreInfoEntity for undo; only the
     * latest deletion is kept.
     */
    private int delIndex = -1;//删除Item的索引

    private StoreInfoEntity mDelStoreInfoEntity;
    private final OnStartDragListener mDragStartListener;

    public void setCanDelete(boolean canDelete){
        this.canDelete = canDelete;
    }

    private LineSortContract.View mView;

    public LineSortAdapter(Context context, LineSortContract.View mV, OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
        this.mView = mV;
    }

    public List<StoreInfoEntity> getDataSource(){
        return this.mStores;
    }

    /**
     * Stores the caller's list itself, so later moves and removals change the same list that the
     * activity reads back with getDataSource.
     */
    public void setDataSource(List<StoreInfoEntity> mStores){
        this.mStores = mStores;
        notifyDataSetChanged();
    }

    /**
     * Prefix of the drawable name for the index image; the 1-based position is appended, for
     * example row 3 uses PREFIX_STR + 3.
     */
    private static String PREFIX_STR = "popo_big";

    /**
     * 插入相应的Item
     * @param StoreInfoEntity
     * @param index
     */
    public void insertDataSource(StoreInfoEntity StoreInfoEntity, int index){
        this.mStores.add(index, StoreInfoEntity);
        notifyItemInserted(index);
    }

    /**
     * The undo action re-inserts the last removed store at its old index; for example, deleting B
     * from [A,B,C,D] and tapping undo gives [A,B,C,D] again.
     */
    public void showRollBack(View view){
        Snackbar.make(view, R.string.line_removed, Snackbar.LENGTH_LONG)
                .setAction(R.string.go_to_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insertDataSource(mDelStoreInfoEntity, delIndex);
                    }
                })
                .show();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linesort, parent, false);
        return new ItemViewHolder(view, mDragStartListener, this, mView);

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.bindLineSortViewHolder(holder, mStores.get(position), position);
    }

    @Override
    public void onItemDismiss(int position) {
        // Guards against a negative position, such as the one getAdapterPosition returns for a
        // holder no longer bound.
        if(position >= 0){
            mDelStoreInfoEntity = mStores.get(position);
            delIndex = position;
            mStores.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps the backing list in the displayed order; for example, moving position 1
        // to 2 in [A,B,C] gives [A,C,B].
        Collections.swap(mStores, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Moves do not rebind rows, so the numbers and index images stay stale; this posts a full
     * rebind 500 ms later on a Handler for the calling thread's Looper.
     */
    public void onItemMoved(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        },500);
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }


    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        // Resets the row's SwipeLayout via initialState() before the view is detached.
        holder.swipeLayout.initialState();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        /**
         * Views and collaborators are looked up or passed in once per holder and reused on every
         * bind.
         */
        private SwipeLayout swipeLayout;
        private ImageView handleView;
        private RelativeLayout upperChildView;
        private TextView textView;
        private ImageView mBtnDelete;

        private TextView txtItemLineSortIndex;
        private ImageView imgItemLineSortIndex;

        /**
         * Holder whose swipe layout is open, set in onOpen and cleared in onClose; while it is
         * set, a touch on the row body closes it instead of acting.
         */
        private ItemViewHolder nowOpen = null;
        private LineSortContract.View mView;
        private OnStartDragListener mDragStartListener;
        /**
         * Deletion is refused while the list holds this many stores or fewer.
         */
        private int MinStoresCount = 3;
        private ItemTouchHelperAdapter mAdapter;


        public ItemViewHolder(View itemView, OnStartDragListener onStartDragListener, ItemTouchHelperAdapter lineSortAdapter, LineSortContract.View mV) {
            super(itemView);
            this.mView = mV;
            this.mDragStartListener = onStartDragListener;
            this.mAdapter = lineSortAdapter;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            textView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView)itemView.findViewById(R.id.handle);
            upperChildView = (RelativeLayout)itemView.findViewById(R.id.rl);
            mBtnDelete = (ImageView)itemView.findViewById(R.id.imgLineSortDelete);
            txtItemLineSortIndex = (TextView)itemView.findViewById(R.id.txtItemLineSortIndex);
            imgItemLineSortIndex = (ImageView)itemView.findViewById(R.id.imgItemLineSortIndex);
        }

        /**
         * 根据item数据信息和position值绑定到这个holder上
         * @param item
         * @param position
         */
        public void bindLineSortViewHolder(final ItemViewHolder holder, StoreInfoEntity item, final int position){
            if(holder == null || item == null){
                return;
            }
            // Shows the English name, falling back to the store name when the English name is
            // empty.
            holder.textView.setText(StringUtil.isEmpty(item.getStoreEnglishName()) ? item.getStoreName() : item.getStoreEnglishName());
            txtItemLineSortIndex.setText((position + 1) + "");
            // The number and image are taken from the bind position, which is why a rebind is
            // needed after a move to renumber the rows.
            imgItemLineSortIndex.setImageResource(DialogUtil.getCompentID("com.telvorix.mars", "drawable", PREFIX_STR + (position + 1)));
            holder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starts the drag as soon as the handle is pressed; returning false leaves the
                    // event unconsumed.
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        holder.mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            // Opening a swipe layout turns deletion off through setCanDelete(false), and the close
            // callbacks clear the open-row record.
            holder.swipeLayout.setOnOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onStartOpen() {
                    // 当滑动item时关闭其他item
                    if (holder.nowOpen != null && holder.nowOpen != holder) {
                        holder.nowOpen.swipeLayout.close();
                        holder.nowOpen = null;
                    }
                }

                @Override
                public void onOpen() {
                    // 记录产生滑动的SwipeLyout
                    nowOpen = holder;
                    ((LineSortAdapter)mAdapter).setCanDelete(false);
                }

                @Override
                public void onStartClose() {

                }

                @Override
                public void onClose() {
                    if (nowOpen == holder)
                        nowOpen = null;
                }
            });
            // If a row is open, the touch closes it and is consumed; otherwise ACTION_DOWN turns
            // deletion back on.
            holder.upperChildView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;
                    if (nowOpen != null) {
                        result = true;
                        nowOpen.swipeLayout.close();
                    }
                    else{
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            ((LineSortAdapter)mAdapter).setCanDelete(true);
                        }
                    }
                    return result;
                }
            });
            holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three stores the warning toast is shown and nothing is removed; with
                    // four, one is removed and undo is offered.
                    if(mStores.size() <= MinStoresCount){

                        CustomToast.makeText(v.getContext(), R.string.warning_less_than_3, Toast.LENGTH_LONG).show();
                    }
                    else{
                        // Uses the holder's current adapter position rather than the bind-time
                        // position, which may be out of date after moves.
                        mAdapter.onItemDismiss(holder.getAdapterPosition());
                        ((LineSortAdapter)mAdapter).showRollBack(v);
                    }
                }
            });
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged; onItemClear removes the highlight by
            // setting background color 0.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
