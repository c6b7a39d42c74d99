package com.telvorix.mars.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter that works like a list adapter: pages come from getView, and the view of a page
 * that leaves the pager is kept and handed back to getView as convertView for a later page of the
 * same view type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Page views given up by destroyItem, per view type.
     */
    private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<>();

    /**
     * The page view for position; convertView is a recycled view of the same type or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * Type of the view of position, from 0 to getViewTypeCount() - 1.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        ArrayList<View> scrap = mScrapViews.get(viewType);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        ArrayList<View> scrap = mScrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
