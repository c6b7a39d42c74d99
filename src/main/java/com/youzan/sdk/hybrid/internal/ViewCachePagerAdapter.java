/*
 * A pager adapter that creates each page view once per position through createPageView and caches
 * it by position until the pager destroys that item. The titles drive the page count, which is cut
 * to the limit: with titles A, B, C and a limit of 2, getCount returns 2. Subclasses set the
 * starting limit through getDefaultLimit, and setLimit changes it for later count queries.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link android.support.v4.view.PagerAdapter} which caches its page
 * {@link View} objects and limits the number of pages.
 *
 */
public abstract class ViewCachePagerAdapter extends PagerAdapter {

    private static final int DEFAULT_LIMIT = 1;

    private final SparseArray<View> views;
    private String[] titles;
    private int limit;

    public ViewCachePagerAdapter() {
        this.views = new SparseArray<>(5);
        this.limit = DEFAULT_LIMIT;
        // getDefaultLimit is called from this constructor, so subclass fields are not yet
        // initialised when it runs.
        this.limit = getDefaultLimit();
    }

    public ViewCachePagerAdapter(String... titles) {
        this.views = new SparseArray<>(5);
        this.limit = DEFAULT_LIMIT;
        this.titles = titles;
        this.limit = getDefaultLimit();
    }

    public void setData(String... titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            view = createPageView(container.getContext(), position);
            if (view != null) {
                // The position doubles as the view's id and its cache key, so the key written here
                // equals the position looked up above.
                view.setId(position);
                views.put(view.getId(), view);
            }
        }

        // A cached view still attached to this container is removed first, because addView throws
        // for a view that already has a parent.
        if (view != null && container.equals(view.getParent())) {
            container.removeView(view);
        }

        if (view != null) {
            container.addView(view);
        }

        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return view;
    }

    abstract public View createPageView(Context context, int position);

    @CheckResult
    @Nullable
    public View getCachedView(int position) {
        return views.get(position);
    }

    private int clampCount(int count) {
        int min = 0;
        // The count is clamped between 0 and the limit, so a negative limit yields 0 pages.
        return Math.max(min, Math.min(limit, count));
    }

    abstract public int getDefaultLimit();


    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : null;
    }

    @Override
    public int getCount() {
        return titles != null ? clampCount(titles.length) : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limitedCount) {
        this.limit = limitedCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroying drops the cache entry, so returning to that page later builds a fresh view.
        views.remove(position);
        container.removeView((View) object);
    }

}
