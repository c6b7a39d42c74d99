/*
 * Month calendar built as a pager of 1200 month pages, with the month of today in the middle. Each
 * page position maps to a year and month by counting months from the base year and month. The
 * selected year, month and day live in the outer view and every live MonthView reads them when it
 * draws. Taps in a MonthView come back through the three onClick methods. A tap on a grey day
 * first sets mClickChangingPage and then turns the page. When the page changes, the code either
 * keeps the tapped day or carries the old day over, cut to the new month's length. selectDate then
 * stores the date, redraws every live page and tells the listener. IS_ONPAGE_SELECT is static, so
 * all instances share it.
 */
package com.telvorix.mars.ui.view.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.calendar.CalendarUtils;
import com.telvorix.mars.ui.view.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * Month calendar, one month per page; swiping changes the month. A tapped day, or the day kept
 * when the month changes, is reported to the OnCalendarClickListener. Months are 0-based.
 */
public class MonthCalendarView extends ViewPager implements OnMonthClickListener {

    /**
     * True while the date being reported comes from swiping to another month, false when it
     * comes from a tap on a day.
     */
    public static boolean IS_ONPAGE_SELECT = false;

    /**
     * Pages on each side of the month of today.
     */
    private static final int HALF_MONTH_COUNT = 600;
    /**
     * Six rows always fit: a 31-day month whose first day falls in the last column needs 6 + 31 =
     * 37 cells, more than five rows hold.
     */
    private static final int ROW_COUNT = 6;
    /**
     * Turned into pixels in the constructor and used by onMeasure.
     */
    private static final int ROW_HEIGHT_DIPS = 40;

    private final int mBaseYear;
    private final int mBaseMonth;
    private final int mRowHeight;
    /**
     * Pages the adapter currently holds, keyed by position. selectDate redraws them all, so the
     * circle on the previously selected page is cleared.
     */
    private final SparseArray<MonthView> mMonthViews = new SparseArray<>();

    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /**
     * Set while a tap on a grey day of the previous or next month turns the page, so the page
     * change reports that day as a tap.
     */
    private boolean mClickChangingPage;
    private OnCalendarClickListener mOnCalendarClickListener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        // The base year and month belong to position HALF_MONTH_COUNT. They are fixed here, so the
        // position-to-month mapping never moves later, even after today changes.
        mBaseYear = mSelectYear = today.get(Calendar.YEAR);
        mBaseMonth = mSelectMonth = today.get(Calendar.MONTH);
        mSelectDay = today.get(Calendar.DAY_OF_MONTH);
        mRowHeight = (int) (ROW_HEIGHT_DIPS * getResources().getDisplayMetrics().density);

        setAdapter(new MonthAdapter());
        // The adapter must be set before the current item. The page listener is only added
        // afterwards, so this first jump does not report a date.
        setCurrentItem(HALF_MONTH_COUNT, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    /**
     * A pager has no height of its own, so without a fixed one it takes six rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap_content or unspecified heights the view takes six rows. With a density of 2,
        // for example, that is 6 * 80 = 480 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(ROW_COUNT * mRowHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        IS_ONPAGE_SELECT = false;
        selectDate(year, month, day);
    }

    @Override
    public void onClickLastMonth(int year, int month, int day) {
        turnPageTo(year, month, day, getCurrentItem() - 1);
    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {
        turnPageTo(year, month, day, getCurrentItem() + 1);
    }

    /**
     * The tapped date is stored and the flag is raised before the page turns, because
     * onMonthPageSelected reads both to report that exact day.
     */
    private void turnPageTo(int year, int month, int day, int position) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        mClickChangingPage = true;
        setCurrentItem(position, true);
    }

    private void onMonthPageSelected(int position) {
        int year = yearOf(position);
        int month = monthOf(position);
        int day;
        // The flag is cleared here so that later swipes go back to carrying the day over.
        if (mClickChangingPage) {
            mClickChangingPage = false;
            IS_ONPAGE_SELECT = false;
            day = mSelectDay;
        } else {
            IS_ONPAGE_SELECT = true;
            // The day of the month is kept, cut to the new month's length (31 becomes 30).
            day = Math.min(mSelectDay, CalendarUtils.getMonthDays(year, month));
        }
        selectDate(year, month, day);
    }

    private void selectDate(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        // Every live page is redrawn, not only the new one, because each page decides for itself
        // whether the selection falls in its month.
        for (int i = 0; i < mMonthViews.size(); i++) {
            mMonthViews.valueAt(i).showSelection();
        }
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    private int yearOf(int position) {
        // Positions count in months from the base. With base month 0 of year Y, position 599 gives
        // Y * 12 - 1, which is year Y - 1, month 11.
        int months = mBaseYear * 12 + mBaseMonth + position - HALF_MONTH_COUNT;
        return months / 12;
    }

    private int monthOf(int position) {
        int months = mBaseYear * 12 + mBaseMonth + position - HALF_MONTH_COUNT;
        return months % 12;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fifty years either side of the base month. Position 0 is 600 months before it.
            return HALF_MONTH_COUNT * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built for its own fixed year and month. Putting it in the map lets
            // selection changes reach it.
            MonthView monthView = new MonthView(getContext(), yearOf(position), monthOf(position));
            mMonthViews.put(position, monthView);
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Destroyed pages leave the map, so selectDate does not redraw views that are gone.
            mMonthViews.remove(position);
        }
    }

    /**
     * One month as six rows of seven days starting on Sunday; days of the neighbouring months
     * fill the first and last row in grey.
     */
    private class MonthView extends View {
        private final int mYear;
        private final int mMonth;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSelectColor;
        private final int mNormalColor;
        private final int mOtherMonthColor;
        private final int mTouchSlop;
        /**
         * Where the finger went down, compared on release to tell a tap from a drag.
         */
        private float mDownX, mDownY;

        MonthView(Context context, int year, int month) {
            super(context);
            mYear = year;
            mMonth = month;
            mSelectColor = ContextCompat.getColor(context, R.color.secondary_selected_color);
            mNormalColor = ContextCompat.getColor(context, R.color.title_black);
            mOtherMonthColor = ContextCompat.getColor(context, R.color.text_gray);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        void showSelection() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / (float) ROW_COUNT;
            // The cell index where day 1 sits. Cells before it show the end of the previous month.
            int firstDayWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
            int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
            // January (0) wraps back to December (11) of the previous year.
            int lastMonthDays = CalendarUtils.getMonthDays(mMonth == 0 ? mYear - 1 : mYear, mMonth == 0 ? 11 : mMonth - 1);
            Calendar today = Calendar.getInstance();
            boolean thisMonthIsToday = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) == mMonth;
            boolean selectionHere = mSelectYear == mYear && mSelectMonth == mMonth;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The ascent is negative and the descent positive, so half their negated sum moves the
            // baseline down until the digits are centred on centerY.
            float baselineShift = -(fm.ascent + fm.descent) / 2f;

            for (int cell = 0; cell < ROW_COUNT * 7; cell++) {
                int day = cell - firstDayWeek + 1;
                float centerX = (cell % 7) * cellWidth + cellWidth / 2f;
                float centerY = (cell / 7) * cellHeight + cellHeight / 2f;
                int color;
                String text;
                // Example: if the first day of the month sits at cell 3, cell 0 gives day -2. With
                // a 30-day previous month it shows 28 in grey.
                if (day < 1) {
                    text = String.valueOf(lastMonthDays + day);
                    color = mOtherMonthColor;
                } else if (day > monthDays) {
                    text = String.valueOf(day - monthDays);
                    color = mOtherMonthColor;
                } else {
                    text = String.valueOf(day);
                    // Today is drawn in the selection color. If today is also the selected day,
                    // the branch below turns the text white over the circle.
                    color = thisMonthIsToday && today.get(Calendar.DAY_OF_MONTH) == day ? mSelectColor : mNormalColor;
                    if (selectionHere && day == mSelectDay) {
                        mPaint.setColor(mSelectColor);
                        canvas.drawCircle(centerX, centerY, Math.min(cellWidth, cellHeight) * 0.4f, mPaint);
                        color = Color.WHITE;
                    }
                }
                mPaint.setColor(color);
                canvas.drawText(text, centerX, centerY + baselineShift, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // Returning true on down is what lets this view receive the matching up event.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a release within the touch slop on both axes counts as a tap. Longer
                    // moves select no date.
                    if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                        onTapAt(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void onTapAt(float x, float y) {
            // A touch exactly on the right or bottom edge would give column 7 or row 6, so it is
            // clamped to the last cell.
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            int row = Math.min(ROW_COUNT - 1, (int) (y / (getHeight() / (float) ROW_COUNT)));
            // This inverts onDraw's day = cell - firstDayWeek + 1. With firstDayWeek 3, row 1
            // column 2 gives 7 + 2 - 3 + 1 = day 7.
            int day = row * 7 + column - CalendarUtils.getFirstDayWeek(mYear, mMonth) + 1;
            int monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
            if (day < 1) {
                int year = mMonth == 0 ? mYear - 1 : mYear;
                int month = mMonth == 0 ? 11 : mMonth - 1;
                // Day 0 becomes the last day of the previous month and day -1 the one before it,
                // matching the grey numbers onDraw shows.
                onClickLastMonth(year, month, CalendarUtils.getMonthDays(year, month) + day);
            } else if (day > monthDays) {
                int year = mMonth == 11 ? mYear + 1 : mYear;
                int month = mMonth == 11 ? 0 : mMonth + 1;
                // Example: in a 30-day month, day 32 becomes day 2 of the next month.
                onClickNextMonth(year, month, day - monthDays);
            } else {
                onClickThisMonth(mYear, mMonth, day);
            }
        }
    }
}
