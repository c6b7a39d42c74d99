package com.telvorix.mars.ui.view.widget.personalcenter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of a parallax screen. Every RecyclerViewFragment page is remembered by position
 * and linked to the host set with setTabHolderScrollingContent, which then gets the page's list
 * scrolls.
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int mNumFragments;
    private final SparseArrayCompat<RecyclerViewFragment> mPages = new SparseArrayCompat<>();
    private ScrollTabHolder mListener;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof RecyclerViewFragment) {
            mPages.put(position, (RecyclerViewFragment) object);
            ((RecyclerViewFragment) object).setScrollTabHolder(mListener);
        }
        return object;
    }

    /**
     * The host that is told of the pages' list scrolls; applies to pages made before and after.
     */
    public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        mListener = listener;
        for (int i = 0; i < mPages.size(); i++) {
            mPages.valueAt(i).setScrollTabHolder(listener);
        }
    }

    /**
     * Lines the page at position, when made, up with the header above the pager.
     */
    public void alignPage(int position, View header) {
        RecyclerViewFragment page = mPages.get(position);
        if (page != null) {
            page.adjustScroll((int) (header.getHeight() + header.getTranslationY()), header.getHeight());
        }
    }
}
