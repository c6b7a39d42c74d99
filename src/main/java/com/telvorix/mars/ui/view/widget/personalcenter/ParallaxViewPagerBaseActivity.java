package com.telvorix.mars.ui.view.widget.personalcenter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvorix.mars.ui.view.base.BaseActivity;

/**
 * Screen with a header that moves up as the list of the current page scrolls, above a ViewPager
 * of RecyclerViewFragment pages. Subclasses find the views in initValues, create mAdapter and
 * hook the pager in setupAdapter (passing getViewPagerChangeListener() to the tab strip), and move
 * the header in scrollHeader.
 */
public abstract class ParallaxViewPagerBaseActivity extends BaseActivity implements ScrollTabHolder {

    protected View mHeader;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mNumFragments;
    protected int mMinHeaderHeight;
    protected int mHeaderHeight;
    /**
     * The lowest translationY of the header (negative): it moves up no further.
     */
    protected int mMinHeaderTranslation;

    protected abstract void initValues();

    protected abstract void setupAdapter();

    /**
     * Moves the header for the current page's list scroll offset.
     */
    protected abstract void scrollHeader(int scrollY);

    /**
     * Listener for the pager's page changes: the page coming into view is lined up with the
     * header. Also links the pages' list scrolls to this screen.
     */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        if (mAdapter != null) {
            mAdapter.setTabHolderScrollingContent(this);
        }
        return new ParallaxViewPagerChangeListener();
    }

    /**
     * Only the page in view moves the header.
     */
    @Override
    public void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition) {
        if (mViewPager != null && mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(scrollY);
        }
    }

    protected class ParallaxViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mAdapter == null || mHeader == null) {
                return;
            }
            mAdapter.alignPage(position, mHeader);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
