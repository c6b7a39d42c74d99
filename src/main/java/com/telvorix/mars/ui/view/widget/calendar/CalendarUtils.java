package com.telvorix.mars.ui.view.widget.calendar;

import java.util.Calendar;

/**
 * Date helpers for the calendar views. Months are 0-based as in java.util.Calendar.
 */
public class CalendarUtils {

    private static final char[] CHINESE_DIGITS = {'〇', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Writes the year's digits as Chinese numerals, e.g. 2017 gives "二〇一七".
     */
    public static String translateYear(int year) {
        String digits = String.valueOf(year);
        StringBuilder builder = new StringBuilder(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            builder.append(c >= '0' && c <= '9' ? CHINESE_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }

    /**
     * Number of days in the month, e.g. 29 for month 1 of 2016.
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Column of the month's first day in a week that starts on Sunday: 0 for Sunday to 6 for
     * Saturday.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
