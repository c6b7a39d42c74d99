/*
 * Scrollable tab row for a ViewPager. setViewPager builds one tab view per adapter page inside
 * TabStrip, a LinearLayout that also draws the selection indicator, and registers
 * InternalViewPagerListener on the pager. That listener feeds the strip the page position and
 * scroll fraction and scrolls this view so the active tab stays in sight. It also tracks
 * mCurrentItem for title colors, then forwards each call to the outside page listener. Tab taps
 * are matched to their index and turned into pager page changes, which come back through the same
 * listener. The tab layout and title view ids must be set before setViewPager, since tabs are only
 * built there.
 */
package com.telvorix.mars.ui.view.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.R;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The
 * indicator under the selected tab follows the pager while it scrolls; tapping a tab moves the
 * pager there.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Told when a tab is tapped, before the pager moves to it.
     */
    public interface OnTabClickListener {
        void onTabClick(SlidingTabLayout view, int position);
    }

    /**
     * Side padding of default tabs; the indicator height below is also used when an indicator
     * drawable has no intrinsic height.
     */
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;
    private static final int INDICATOR_HEIGHT_DIPS = 2;

    private final TabStrip mTabStrip;
    /**
     * 24 dp in pixels, e.g. 72 at density 3: how much of the preceding tab stays visible when the
     * row scrolls to a tab.
     */
    private final int mTitleOffset;

    /**
     * 0 means tabs are plain TextViews made by createDefaultTabView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mNormalTitleColor;
    private int mSelectedTitleColor;

    private ViewPager mViewPager;
    private InternalViewPagerListener mInternalPageListener;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private OnTabClickListener mOnTabClickListener;
    /**
     * Index of the tab drawn in the selected title color and marked selected.
     */
    private int mCurrentItem;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Tabs narrower than the view together are stretched to fill it.
        setFillViewport(true);
        mTitleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        mNormalTitleColor = ContextCompat.getColor(context, R.color.secondary_unselected);
        mSelectedTitleColor = ContextCompat.getColor(context, R.color.secondary_selected_color);

        mTabStrip = new TabStrip(context);
        // The indicator starts in the selected title color; an indicator drawable set later takes
        // precedence when drawing.
        mTabStrip.setIndicatorColor(mSelectedTitleColor);
        // The strip is this scroll view's only child, and its width grows with the tabs.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId and its title set on the TextView textViewId.
     * Must be called before setViewPager.
     */
    public void setTabCustomViewOnlyTitle(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Title colors (color resources) of the unselected tabs and of the selected one.
     */
    public void setTabTitleColorSelector(int normalColorResId, int selectedColorResId) {
        mNormalTitleColor = ContextCompat.getColor(getContext(), normalColorResId);
        mSelectedTitleColor = ContextCompat.getColor(getContext(), selectedColorResId);
        // Existing tabs are recolored at once, and the plain indicator follows the new selected
        // color.
        mTabStrip.setIndicatorColor(mSelectedTitleColor);
        updateTitleColors();
    }

    /**
     * Draws the indicator with this drawable resource; 0 draws the plain bar in the selected
     * title color.
     */
    public void setTabIndicatorByDrawable(int drawableResId) {
        mTabStrip.setIndicatorDrawable(drawableResId == 0 ? null
                : ContextCompat.getDrawable(getContext(), drawableResId));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Told of every page change of the pager given to setViewPager, after the tabs have
     * followed it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again rebuilds the row from the adapter's
        // current pages.
        mTabStrip.removeAllViews();
        // Detaches from the previous pager so that pager no longer moves this row.
        if (mViewPager != null && mInternalPageListener != null) {
            mViewPager.removeOnPageChangeListener(mInternalPageListener);
            mInternalPageListener = null;
        }
        mViewPager = viewPager;
        // A null pager leaves the row empty and follows nothing.
        if (viewPager != null) {
            mInternalPageListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mInternalPageListener);
            populateTabStrip();
        }
    }

    /**
     * Marks tab position as selected and moves the pager there.
     */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        // The pager moves only when it is on another page; the indicator, colors and scroll below
        // are set directly either way.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        mTabStrip.onViewPagerPageChanged(position, 0f);
        updateTitleColors();
        scrollToTab(position, 0);
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter yet, no tabs are built, and nothing here rebuilds them when an adapter
        // is set later.
        if (adapter == null) {
            return;
        }
        final OnClickListener tabClickListener = new TabClickListener();
        // The count and titles are read once here; later adapter changes appear only after
        // setViewPager is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                // Inflated against the strip without attaching, then added with its own layout
                // params below.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = createDefaultTabView(getContext());
                tabView = tabTitleView;
            }
            CharSequence title = adapter.getPageTitle(i);
            // A layout without the given id yields a tab with no title text, and a null page title
            // becomes empty text.
            if (tabTitleView != null) {
                tabTitleView.setText(title == null ? "" : title);
            }
            tabView.setOnClickListener(tabClickListener);
            // With equal weights, leftover width is split evenly among tabs when together they are
            // narrower than the view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            mTabStrip.addView(tabView, lp);
        }
        // The row starts on the pager's current page, which need not be 0.
        mCurrentItem = mViewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(mCurrentItem, 0f);
        updateTitleColors();
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private void updateTitleColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            // Finds the title the same way populateTabStrip does, so both custom and default tabs
            // are handled.
            TextView title = mTabViewLayoutId != 0 ? (TextView) tabView.findViewById(mTabViewTextViewId)
                    : (TextView) tabView;
            if (title != null) {
                title.setTextColor(i == mCurrentItem ? mSelectedTitleColor : mNormalTitleColor);
            }
            // The selected state lets state-list drawables in custom tab layouts follow the
            // selection.
            tabView.setSelected(i == mCurrentItem);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Brings the pager's current tab into view when the row is shown.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Out-of-range indexes are ignored, for example before any tabs are built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // Only the first tab at rest scrolls flush to 0; every other target is pulled back by
            // mTitleOffset. For example, a tab at left 300 with an offset of 72 gives 228, which
            // HorizontalScrollView clamps to its scrollable range.
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves part of the previous tab in view.
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last pager scroll state; onPageSelected uses it to tell a settled selection from one
         * made mid-scroll.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            // position is the left page of the two in view, and positionOffset is how far, from 0
            // to 1, the pager has moved toward the next page.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The scroll follows the same fraction of the tab's width: halfway across a 200 px tab
            // adds 100 px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentItem = position;
            // While dragging or settling, onPageScrolled is already moving the indicator and the
            // row, so they are only set here when the pager is idle; the colors change in every
            // case.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTitleColors();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped tab's index by comparing the view to each tab in turn.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(SlidingTabLayout.this, i);
                    }
                    // The pager change then updates the tabs through InternalViewPagerListener.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row holding the tab views; draws the indicator under the selected one, sliding toward
     * the next while the pager scrolls.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorThickness;
        private Drawable mIndicatorDrawable;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // A ViewGroup with no background skips onDraw by default; without this line the
            // indicator would never be drawn.
            setWillNotDraw(false);
            // 2 dp in pixels, e.g. 6 at density 3.
            mIndicatorThickness = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        }

        void setIndicatorColor(int color) {
            mIndicatorPaint.setColor(color);
            invalidate();
        }

        void setIndicatorDrawable(Drawable drawable) {
            mIndicatorDrawable = drawable;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            // Fraction, from 0 to 1, of the way from the selected tab to the next one.
            mSelectionOffset = positionOffset;
            invalidate();
        }

        /**
         * onDraw runs before the children are drawn, so tab views paint over the indicator
         * wherever they overlap.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // Nothing is drawn when there are no tabs or the position is out of range.
            if (childCount == 0 || mSelectedPosition < 0 || mSelectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // While the pager scrolls toward the next tab, the edges are blended linearly: offset
            // 0.25 between a tab at 0..200 and one at 200..400 gives 50..250. The last tab has no
            // next tab and is never blended.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                View nextTitle = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }
            // When set, the drawable replaces the plain bar and is bottom-aligned, drawn at its
            // intrinsic height or at mIndicatorThickness.
            if (mIndicatorDrawable != null) {
                int drawableHeight = mIndicatorDrawable.getIntrinsicHeight() > 0
                        ? mIndicatorDrawable.getIntrinsicHeight() : mIndicatorThickness;
                mIndicatorDrawable.setBounds(left, height - drawableHeight, right, height);
                mIndicatorDrawable.draw(canvas);
            } else {
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
            }
        }
    }
}
