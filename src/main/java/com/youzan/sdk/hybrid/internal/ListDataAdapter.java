/*
 * A base list adapter that keeps its items in one mutable list and turns them into rows through
 * two subclass hooks. createView builds a row when no recycled one is offered, and bindView fills
 * it. The mutators change the list and then notify observers so the list view redraws.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<MODEL, VIEW extends View> extends BaseAdapter {

    @NonNull
    protected final List<MODEL> data;

    public ListDataAdapter() {
        this.data = new ArrayList<>();
    }

    public ListDataAdapter(List<MODEL> data) {
        // A supplied list is used directly, so later changes made to it outside show in the
        // adapter; null becomes an empty list.
        this.data = data == null ? new ArrayList<MODEL>() : data;
    }

    public void appendData(List<MODEL> data) {
        if (null != data) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<MODEL> getData() {
        return data;
    }

    public void setData(List<MODEL> data) {
        // Passing the adapter's own list would empty it at clear() before addAll runs, so a copy
        // is taken first. Null just empties the adapter.
        if (data == this.data) {
            data = new ArrayList<>(data);
        }
        this.data.clear();
        if (null != data) {
            notifyDataSetChanged();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(MODEL model) {
        // List.remove(Object) drops only the first equal element.
        if (null != model && data.contains(model)) {
            data.remove(model);
            notifyDataSetChanged();
        }
    }

    public void removeAllData(List<MODEL> models) {
        if (null != models) {
            data.removeAll(models);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MODEL getItem(int position) {
        // Out-of-range positions, including negative ones, yield null instead of throwing.
        return data.size() > position && position >= 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String toString() {
        return "Adapter{" +
                " \"data\": " + data +
                '}';
    }

    public abstract VIEW createView(Context context);

    /**
     * bind data to view
     */
    public abstract void bindView(Context context, VIEW view, int position, MODEL data);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = createView(parent.getContext());
        }
        MODEL model = getItem(position);
        // The row's tag holds its current item and is refreshed on every bind, so handlers can
        // read the item from the view.
        convertView.setTag(model);
        bindView(parent.getContext(), (VIEW) convertView, position, model);
        return convertView;
    }

}
