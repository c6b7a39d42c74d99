/*
 * Vertical LinearLayout that makes sure it holds one MonthCalendarView. It searches its children,
 * nested ones included, for a calendar and adds a new one at the top when none is found. The
 * calendar's date callbacks go to a fixed inner listener, which forwards them to whatever outer
 * listener is set at that moment.
 */
package com.telvorix.mars.ui.view.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvorix.mars.ui.view.widget.calendar.OnCalendarClickListener;
import com.telvorix.mars.ui.view.widget.calendar.month.MonthCalendarView;

/**
 * Vertical layout holding the month calendar above its other children. It uses the
 * MonthCalendarView found among its children, or puts one on top when the layout has none, and
 * passes the selected dates on to its OnCalendarClickListener.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView mcvCalendar;
    private OnCalendarClickListener mOnCalendarClickListener;

    /**
     * The outer listener is read on each click, so it can be set before or after the calendar is
     * wired up.
     */
    private final OnCalendarClickListener mMonthCalendarClickListener = new OnCalendarClickListener() {
        @Override
        public void onClickDate(int year, int month, int day) {
            if (mOnCalendarClickListener != null) {
                mOnCalendarClickListener.onClickDate(year, month, day);
            }
        }
    };

    public ScheduleLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // A view built in code has no XML children to wait for, so the calendar is set up at once.
        initCalendar();
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated layouts set up the calendar in onFinishInflate, once their XML children exist.
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initCalendar();
    }

    private void initCalendar() {
        mcvCalendar = findMonthCalendarView(this);
        if (mcvCalendar == null) {
            mcvCalendar = new MonthCalendarView(getContext());
            // Index 0 places the new calendar above all children the layout already has.
            addView(mcvCalendar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mcvCalendar.setOnCalendarClickListener(mMonthCalendarClickListener);
    }

    /**
     * Depth-first search in child order. The first calendar found wins, even one nested inside a
     * child group.
     */
    private static MonthCalendarView findMonthCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthCalendarView) {
                return (MonthCalendarView) child;
            }
            if (child instanceof ViewGroup) {
                MonthCalendarView found = findMonthCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }
}
