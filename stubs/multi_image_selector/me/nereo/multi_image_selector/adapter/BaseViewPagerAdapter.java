// Stand-in for me.nereo.multi_image_selector.adapter.BaseViewPagerAdapter, an app-side addition to
// the MultiImageSelector library (not served on Maven Central): a pager adapter over ready-made
// page views.
package me.nereo.multi_image_selector.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages are the given views, in list order. The list is kept by reference.
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private final ArrayList<View> mViews;

    public BaseViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
