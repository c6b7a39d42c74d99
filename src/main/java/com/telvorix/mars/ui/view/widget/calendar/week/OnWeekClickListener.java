/*
 * Callback receiving the year, month and day of a clicked week date.
 */
package com.telvorix.mars.ui.view.widget.calendar.week;

public interface OnWeekClickListener {
    void onClickDate(int year, int month, int day);
}
