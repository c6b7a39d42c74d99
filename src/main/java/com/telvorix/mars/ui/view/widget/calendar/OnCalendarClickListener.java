/*
 * Callback receiving the year, month and day of a tapped calendar date.
 */
package com.telvorix.mars.ui.view.widget.calendar;

/**
 * description : 日历点击事件监听
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);
}
