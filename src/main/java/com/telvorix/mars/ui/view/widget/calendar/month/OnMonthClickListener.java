/*
 * Three callbacks sharing year, month and day arguments, one per kind of month click.
 */
package com.telvorix.mars.ui.view.widget.calendar.month;

public interface OnMonthClickListener {

    void onClickLastMonth(int year, int month, int day);

    void onClickNextMonth(int year, int month, int day);

    void onClickThisMonth(int year, int month, int day);
}
