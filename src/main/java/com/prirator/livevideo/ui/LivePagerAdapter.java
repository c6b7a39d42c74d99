/*
 * Serves a fixed list of fragments to a pager, with the list order as the page order.
 */
package com.prirator.livevideo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the live screen, one fragment each.
 */
public class LivePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public LivePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy; a null list gives zero pages.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
