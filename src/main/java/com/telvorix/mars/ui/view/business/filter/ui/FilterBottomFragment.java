/*
 * Shows the draggable horizontal filter list at the bottom of FilterActivity, with a height worked
 * out from the screen size. The adapter gets its cursor over all filter rows through
 * getFilterCursor and the adapter's own query handler. Tapping a different item updates
 * mCurFilterIndex, marks the activity's image as changed and passes the row's enum name up to the
 * activity. Dropping a dragged item renumbers the rows through FilterManager.moveItem, moves
 * mCurFilterIndex so it still points at the same filter, queries again and broadcasts the new
 * index locally.
 */
package com.telvorix.mars.ui.view.business.filter.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.filter.adapter.FilterBottomFilterAdapter;
import com.telvorix.mars.ui.view.business.filter.manager.FilterManager;
import com.telvorix.mars.ui.view.business.filter.provider.UniversalStore;
import com.telvorix.mars.ui.view.business.filter.widget.AdapterView;
import com.telvorix.mars.ui.view.business.filter.widget.DragHListView;
import com.telvorix.mars.ui.view.business.filter.widget.SlidingRelativeLayout;

public class FilterBottomFragment extends Fragment {
    /**
     * Local broadcast action sent after each drop; the extra "currentFilterPosition" carries the
     * 0-based selected index.
     */
    public final static String BOTTOM_FILTER_SELECTED_POSITION = "bottomFilterSelectedPosition";
    private FilterBottomFilterAdapter mFilterAdapter;
    private DragHListView mFilterListView;
    private View vFilterCoverTrans;
    private FilterActivity mFilterActivity;

    public Cursor mFilterCursor;

    /**
     * 0-based list position of the highlighted filter; it is reset to 0 in onDestroy.
     */
    public int mCurFilterIndex = 0;

    private int listHeight;

    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFilterActivity = (FilterActivity) getActivity();

        SlidingRelativeLayout rootView = (SlidingRelativeLayout) inflater.inflate(R.layout.fragment_filter_bottom, container, false);
        mFilterListView = (DragHListView) rootView.findViewById(R.id.filter_hor);
        vFilterCoverTrans = rootView.findViewById(R.id.filter_bottom_cover);
        // Half of what is left of the screen height after the square preview, the bottom bar and
        // two text heights. Example: height 1920, width 1080, bar 150, text 30 gives
        // (1920-1080-150-60)/2 = 315.
        listHeight = (MarsApplicationLike.SCREEN_H - MarsApplicationLike.SCREEN_W - getResources().getDimensionPixelSize(R.dimen.ll_linecreator_bottom_height)
                - getResources().getDimensionPixelSize(R.dimen.textSize10) * 2) / 2;
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) vFilterCoverTrans.getLayoutParams();
        params3.width = MarsApplicationLike.SCREEN_H * 2;
        params3.height = listHeight;
        vFilterCoverTrans.setLayoutParams(params3);

        RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        filterParams.height = listHeight;
        mFilterListView.setLayoutParams(filterParams);

        initBroadCase();
        initData();
        setOnListener();
        return rootView;
    }

    private void initBroadCase(){
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();

        // Unregisters any earlier receiver first, so a recreated view still leaves only one
        // registration for onDestroy to remove.
        if (mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initData() {
        // The adapter starts with a null cursor and empty column mappings; getFilterCursor
        // supplies the rows.
        mFilterAdapter = new FilterBottomFilterAdapter(listHeight, mFilterActivity, mFilterActivity, R.layout.takepublish_framelist_item, null, new String[]{}, new int[]{});
        mFilterListView.setAdapter(mFilterAdapter);
        getFilterCursor(mFilterAdapter.getQueryHandler(), null, true);
    }

    private DragHListView.DropListener mDropListener = new DragHListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // List positions are 0-based, so they are converted to the 1-based order values that
            // moveItem expects.
            int mFrom = from + 1;
            int mTo = to + 1;
            // Example cur=3: a drop from 1 to 5 moves an earlier item past it, so cur becomes 2. A
            // drop from 6 to 2 moves a later item before it, so cur becomes 4. Dragging the
            // selected item itself makes cur the drop target; any other drop leaves cur unchanged.
            if (from < mCurFilterIndex && to >= mCurFilterIndex) {
                // 1...from...mCurFilterIndex...to
                mCurFilterIndex--;
            } else if (from > mCurFilterIndex && to <= mCurFilterIndex) {
                // 1...to...mCurFilterIndex...from
                mCurFilterIndex++;
            } else if (from == mCurFilterIndex) {
                mCurFilterIndex = to;
            }
            FilterManager.instance().moveItem(mFrom, mTo);
            // The rows are queried again after the renumbering so the list shows the new order.
            getFilterCursor(mFilterAdapter.getQueryHandler(), null, true);
            mFilterAdapter.notifyDataSetChanged();
            Intent intent = new Intent(BOTTOM_FILTER_SELECTED_POSITION);
            intent.putExtra("currentFilterPosition", mCurFilterIndex);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    };

    private DragHListView.OnLongClickListener longClickListener = new DragHListView.OnLongClickListener() {
        @Override
        public void onLongClick(int visible) {
            // The value is passed straight to setVisibility, so it must be a View visibility
            // constant.
            vFilterCoverTrans.setVisibility(visible);
        }
    };

    private void setOnListener(){
        mFilterListView.setDropListener(mDropListener);
        mFilterListView.setOnLongListener(longClickListener);
        mFilterListView.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.create_comment_padding));
        mFilterListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mFilterListView.setSelector(R.color.transparent);
        mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already highlighted item does nothing.
                if (mCurFilterIndex != position) {
                    mCurFilterIndex = position;
                    mFilterActivity.mIsImgChanged = true;
                    mFilterAdapter.notifyDataSetChanged();
                    // The item comes back as a Cursor at the tapped row, and its enum-name column
                    // names the filter to apply.
                    Cursor cursor = (Cursor)mFilterAdapter.getItem(position);
                    String filtertype=  cursor.getString(cursor.getColumnIndex(UniversalStore.Filter.Media.ENUM_NAME));
                    onFilterSelected(filtertype, position);
                }
            }
        });
    }

    private void onFilterSelected(String filtertype, int position){
        mFilterActivity.onFilterSet(filtertype, position);
    }

    /**
     * Get a cursor for all filters and hand it to the adapter when the query is asynchronous.
     *
     * @param queryhandler The handler used to make the query.
     * @param filter       Not used by the query.
     * @return The new cursor.
     */
    public Cursor getFilterCursor(FilterBottomFilterAdapter.FilterQueryHandler queryhandler, final String filter,
                                   final boolean async) {
        // A null handler throws IllegalArgumentException. With a synchronous query, or when
        // doQuery returns null, the adapter is left unchanged and only the return value carries
        // the cursor.
        if (queryhandler == null) {
            throw new IllegalArgumentException();
        }
        Cursor ret = null;

        String[] ccols = new String[]{UniversalStore.Filter.Media._ID, UniversalStore.Filter.Media.DRAWABLE_NAME,
                UniversalStore.Filter.Media.TEXT_NAME, UniversalStore.Filter.Media.ENUM_NAME, UniversalStore.Filter.Media.ORDER};
        ret = queryhandler.doQuery(UniversalStore.Filter.Media.CONTENT_URI, ccols, null, null, null, async);
        if (ret != null && async) {
            init(ret, false);
        }
        return ret;

    }

    /**
     * isLimited does not affect anything here; the new cursor simply replaces the adapter's cursor
     * once the adapter exists.
     */
    public void init(Cursor newCursor, boolean isLimited) {
        if (mFilterAdapter != null) {
            mFilterAdapter.changeCursor(newCursor);
        }
    }

    /**
     * Acts only when the position differs and the list exists: it scrolls to the new position,
     * then redraws so the highlight moves.
     */
    public void updateFilterSelectedPos(int picSelectedPosition) {
        if (mCurFilterIndex != picSelectedPosition && mFilterListView != null) {
            mFilterListView.smoothScrollToPosition(picSelectedPosition);
            mCurFilterIndex = picSelectedPosition;
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mCurFilterIndex = 0;
        // Removes the receiver that initBroadCase registered.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
