/*
 * Base ListView adapter that turns a list of T into rows, inflating a row only when the list hands
 * in no view to reuse.
 */
package cn.yohoutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates getItemLayout() once per row view, lets the subclass set the row up
 * in initView (typically a holder in the tag) and fills it in bindView.
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held as passed; a null list counts as empty.
     */
    protected List<T> mDataList;
    protected LayoutInflater mInflater;

    public EfficientAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mInflater = LayoutInflater.from(context);
    }

    protected abstract int getItemLayout();

    protected abstract void initView(View view);

    protected abstract void bindView(View view, T data, int position);

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // initView runs only for a freshly inflated row; a recycled convertView keeps the setup it
        // got then, so bindView must reset every part it changes.
        if (view == null) {
            // Passing parent with false takes the parent's layout params but leaves attaching the
            // row to the ListView.
            view = mInflater.inflate(getItemLayout(), parent, false);
            initView(view);
        }
        // getItem returns null for an out-of-range position or a null list, so bindView may
        // receive null.
        bindView(view, getItem(position), position);
        return view;
    }
}
