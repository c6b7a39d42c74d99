/*
 * Horizontal scroll view holding one LinearLayout of tabs built from a ViewPager's adapter.
 * setViewPager must come first: it registers a PageListener and builds the tabs, after which taps
 * and swipes both come back through the pager's callbacks. Two positions are kept.
 * mCurrentPosition and mCurrentPositionOffset follow the pager while it scrolls and drive the
 * underline and the auto-scroll, while mSelectedPosition follows onPageSelected and drives the tab
 * colors and icons. setVisibleWidth may be called before or after setViewPager.
 */
package com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.utils.ImageViewUtil;

/**
 * Scrollable tab row for a ViewPager. Each tab shows the page title and, when the adapter is an
 * {@link IconAndTextTabProvider}, an icon above it: the colored image on the selected tab and the
 * grey one on the others. An underline follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters that give each page a pair of icon urls, "icon-greyIcon".
     */
    public interface IconAndTextTabProvider {
        /**
         * Returns a string in the form icon-greyIcon; an empty or null result means the page has
         * no icon.
         */
        String getPageIconResId(int position);
    }

    /**
     * Told when the selected tab changes: isTabClick is true for a tap on a tab, false when the
     * pager was swiped.
     */
    public interface ITabClickedListener {
        void onTabClicked(int position, boolean isTabClick);
    }

    /**
     * Sizes in dp, turned into pixels through dp().
     */
    private static final int TAB_PADDING_DIPS = 12;
    private static final int ICON_SIZE_DIPS = 24;
    private static final int INDICATOR_HEIGHT_DIPS = 2;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;

    private ViewPager mPager;
    private ITabClickedListener mTabClickedListener;
    private int mTabCount;
    /**
     * Page at the left of the pager's scroll and its fraction toward the next page; together they
     * place the underline.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * Page last selected; decides which tab is colored.
     */
    private int mSelectedPosition;
    /**
     * Set while a tap moves the pager, so the resulting page change is reported as a tap.
     */
    private boolean mTabClicking;

    /**
     * Both stay 0 until setVisibleWidth, and applyTabWidths does nothing while mVisibleWidth is 0.
     */
    private int mVisibleWidth;
    private int mMaxTabWidth;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower;
        // setWillNotDraw(false) is needed for onDraw, which paints the underline, to run.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorHeight = dp(INDICATOR_HEIGHT_DIPS);
        mSelectedColor = ContextCompat.getColor(context, R.color.secondary_selected_color);
        mNormalColor = ContextCompat.getColor(context, R.color.secondary_unselected);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /**
     * visibleWidth is the width the tabs may spread over; no single tab gets wider than
     * maxTabWidth. Tabs wider than their share keep their own width and the row scrolls.
     */
    public void setVisibleWidth(int visibleWidth, int maxTabWidth) {
        mVisibleWidth = visibleWidth;
        mMaxTabWidth = maxTabWidth;
        if (mTabCount > 0) {
            applyTabWidths();
        }
    }

    public void setOnTabClickedListener(ITabClickedListener listener) {
        mTabClickedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Listeners are added, not replaced, so a second call leaves the first PageListener
        // registered as well.
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // The pager must already have an adapter; its count and titles are read only here, so
        // later adapter changes show only after setViewPager is called again.
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            String icons = adapter instanceof IconAndTextTabProvider
                    ? ((IconAndTextTabProvider) adapter).getPageIconResId(i) : null;
            addTab(i, title == null ? "" : title.toString(), icons);
        }
        // Both positions start at the pager's current page with no offset, before widths and
        // styles are applied.
        mSelectedPosition = mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        applyTabWidths();
        updateTabStyles();
    }

    private void addTab(final int position, String title, String icons) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(TAB_PADDING_DIPS), 0, dp(TAB_PADDING_DIPS), 0);

        // The icon view carries its url pair as a tag, which updateTabStyles reads back.
        String[] pair = splitIcons(icons);
        if (pair != null) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            icon.setTag(pair);
            tab.addView(icon, new LinearLayout.LayoutParams(dp(ICON_SIZE_DIPS), dp(ICON_SIZE_DIPS)));
        }
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tab.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping another tab only moves the pager, and the report comes from
                // onPageSelected; tapping the selected tab reports directly, with isTabClick true.
                if (mPager.getCurrentItem() != position) {
                    // The flag stays set only while setCurrentItem runs, so the page selection it
                    // triggers during that call is reported as a tap.
                    mTabClicking = true;
                    mPager.setCurrentItem(position);
                    mTabClicking = false;
                } else if (mTabClickedListener != null) {
                    mTabClickedListener.onTabClicked(position, true);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * "icon-grey" into {icon, grey}; a part that is empty or "null" stays empty. Null when the
     * page has no icon at all.
     */
    private static String[] splitIcons(String icons) {
        if (TextUtils.isEmpty(icons)) {
            return null;
        }
        // Without a dash the same url serves both states. Examples: a-b gives {a, b}, and null-b
        // gives an empty first part and b.
        int dash = icons.indexOf('-');
        String icon = dash < 0 ? icons : icons.substring(0, dash);
        String grey = dash < 0 ? icons : icons.substring(dash + 1);
        if ("null".equals(icon)) {
            icon = "";
        }
        if ("null".equals(grey)) {
            grey = "";
        }
        if (icon.isEmpty() && grey.isEmpty()) {
            return null;
        }
        return new String[]{icon, grey};
    }

    /**
     * When all tabs fit in the visible width, each gets an even share of it (at most
     * mMaxTabWidth); otherwise they keep their own width.
     */
    private void applyTabWidths() {
        if (mVisibleWidth <= 0 || mTabCount == 0) {
            return;
        }
        // Example: 360 pixels and 3 tabs give 120 each, cut to 100 when mMaxTabWidth is 100; if
        // any tab measures wider than 100 on its own, every tab goes back to wrap content.
        int share = mVisibleWidth / mTabCount;
        if (mMaxTabWidth > 0) {
            share = Math.min(share, mMaxTabWidth);
        }
        // Unspecified specs measure each tab at its natural width.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        boolean fits = true;
        for (int i = 0; i < mTabCount; i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.measure(widthSpec, heightSpec);
            if (tab.getMeasuredWidth() > share) {
                fits = false;
            }
        }
        for (int i = 0; i < mTabCount; i++) {
            View tab = mTabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = fits ? share : LinearLayout.LayoutParams.WRAP_CONTENT;
            tab.setLayoutParams(lp);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            LinearLayout tab = (LinearLayout) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setSelected(selected);
            for (int j = 0; j < tab.getChildCount(); j++) {
                View child = tab.getChildAt(j);
                if (child instanceof SimpleDraweeView) {
                    String[] pair = (String[]) child.getTag();
                    // Selected tabs show the first url; unselected ones show the grey url, or the
                    // first one when the grey part is empty.
                    String url = selected || pair[1].isEmpty() ? pair[0] : pair[1];
                    ImageViewUtil.setImage((SimpleDraweeView) child, url, false);
                } else if (child instanceof TextView) {
                    ((TextView) child).setTextColor(selected ? mSelectedColor : mNormalColor);
                }
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Keeps the selected tab centered where the row can scroll.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // With tab left 300, tab width 100 and strip width 400 the target is 150, leaving 150
        // pixels on each side of the tab; offset moves the target along during a swipe.
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While swiping, the underline's edges slide toward the next tab: at offset 0.25 from a
        // tab spanning 0 to 100 toward one spanning 100 to 220, it spans 25 to 130.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // Drawn along the bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mIndicatorPaint);
    }

    private int dp(int dips) {
        // Rounds to the nearest pixel: 12 dp at density 1.5 gives 18.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions without a tab are ignored, as when the adapter has more pages than tabs
            // were built for.
            if (position >= mTabCount) {
                return;
            }
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            // The pixel offset is the same fraction of the current tab's width, so the strip
            // scrolls smoothly from tab to tab.
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, position and offset snap to the settled page so the underline
            // and the scroll end exactly on it.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Colors and icons are updated before the report; mTabClicking tells a tap from a
            // swipe.
            mSelectedPosition = position;
            updateTabStyles();
            if (mTabClickedListener != null) {
                mTabClickedListener.onTabClicked(position, mTabClicking);
            }
        }
    }
}
