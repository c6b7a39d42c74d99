package com.telvorix.mars.ui.view.business.filter.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.filter.provider.UniversalStore;
import com.telvorix.mars.ui.view.business.filter.ui.FilterActivity;

/**
 * Rows of the filter table in the bottom strip: the filter's icon (a drawable named by
 * DRAWABLE_NAME) and its TEXT_NAME. Each cell is as wide as the strip is high, and the row at the
 * bottom fragment's mCurFilterIndex is shown selected.
 */
public class FilterBottomFilterAdapter extends SimpleCursorAdapter {
    private final int mItemSize;
    private final FilterActivity mActivity;
    private final FilterQueryHandler mQueryHandler;

    /**
     * @param listHeight height of the strip, used as the width of each cell
     */
    public FilterBottomFilterAdapter(int listHeight, Context context, FilterActivity activity, int layout,
                                     Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to, 0);
        mItemSize = listHeight;
        mActivity = activity;
        mQueryHandler = new FilterQueryHandler(context.getContentResolver());
    }

    public FilterQueryHandler getQueryHandler() {
        return mQueryHandler;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mItemSize;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView icon = (ImageView) view.findViewById(R.id.filter_item_icon);
        TextView name = (TextView) view.findViewById(R.id.filter_item_name);

        String drawableName = cursor.getString(cursor.getColumnIndex(UniversalStore.Filter.Media.DRAWABLE_NAME));
        icon.setImageResource(context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName()));
        name.setText(cursor.getString(cursor.getColumnIndex(UniversalStore.Filter.Media.TEXT_NAME)));

        view.setSelected(cursor.getPosition() == mActivity.getFilterBottomFragment().mCurFilterIndex);
    }

    /**
     * Queries the filter table. An asynchronous query returns null and hands its cursor to the
     * bottom fragment's init when it completes; a synchronous one returns the cursor.
     */
    public class FilterQueryHandler extends AsyncQueryHandler {

        FilterQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String orderBy, boolean async) {
            if (async) {
                startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
                return null;
            }
            return mActivity.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            mActivity.getFilterBottomFragment().init(cursor, cookie != null);
        }
    }
}
