package com.telvorix.mars.ui.view.business.filter.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the middle pager: one per picture view handed over by setTopImageViewList. A page is
 * the layout the picture view was inflated in (or the view itself when it has no parent).
 */
public class FilterMiddlePictureAdapter extends PagerAdapter {
    private final Activity mActivity;
    private List<ImageView> mImageViewList = new ArrayList<>();

    public FilterMiddlePictureAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setTopImageViewList(List<ImageView> imageViewList) {
        mImageViewList = imageViewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViewList.get(position);
        ViewParent parent = imageView.getParent();
        View page = parent instanceof View && parent != container ? (View) parent : imageView;
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
