// Stand-in for the lvfq pickerview fork's com.lvfq.pickerview.utils.PickUtil, which is not served
// on Maven Central. Its wheel picker is replaced by a plain dialog with two platform pickers.
package com.lvfq.pickerview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a start/end picker as a dialog: the first title over the start picker, the second over
 * the end picker (dates for MONTH_DAY_EE, times of day for AA_HOUR_MIN), both starting at now.
 * On OK the pair is checked by the rules below; a failed rule goes to onTimeValid with its code,
 * otherwise onTimeSelect gets both values formatted with the given format.
 *
 * Dates, by mode (1 once, 2 weekly, 3 custom, where only the start date counts):
 * modes 1 and 3: a start before today is INVALID_CODE_START_BEFORE_TODAY;
 * mode 1: an end before the start is INVALID_CODE_END_BEFORE_START;
 * mode 2: an end before today is INVALID_CODE_DATE_EDN_BEFORE_NOW, an end less than a week after
 * the start is INVALID_CODE_END_BEFORE_START_WEEK;
 * modes 1 and 2: an end more than three months after the start is
 * INVALID_CODE_END_OVER_START_THREE.
 * Times, only when needVerify (the activity lasts a single day): an end not after the start is
 * INVALID_CODE_TIME_END_BEFORE_START.
 */
public class PickUtil {

    /**
     * Date format of the picked dates, e.g. 2017年05月01日: the form the time screens cut and the
     * publish form parses (EditActivitiesMainActivity.DATE_FORMAT, R.string.time_format).
     */
    public static final String DATE_FORMAT = "yyyy年MM月dd日";
    /** Format of the picked times of day, e.g. 09:30. */
    public static final String TIME_FORMAT = "HH:mm";

    public static final int INVALID_CODE_END_BEFORE_START = 1;
    public static final int INVALID_CODE_END_OVER_START_THREE = 2;
    public static final int INVALID_CODE_START_BEFORE_TODAY = 3;
    public static final int INVALID_CODE_END_BEFORE_START_WEEK = 4;
    public static final int INVALID_CODE_TIME_END_BEFORE_START = 5;
    public static final int INVALID_CODE_TIME_END_BEFORE_START_OVER_DAY = 6;
    public static final int INVALID_CODE_DATE_EDN_BEFORE_NOW = 7;

    private static final int MODE_ONCE = 1;
    private static final int MODE_WEEK = 2;
    private static final int MODE_DEFINE = 3;

    public interface TimerPickerCallBack {
        void onTimeSelect(String start, String end);

        void onTimeValid(int resultCode);
    }

    private PickUtil() {
    }

    public static void alertTimerPicker(Activity activity, final TimePickerView.Type type, String firstTitle,
                                        String secTitle, final String format, final int mode,
                                        final boolean needVerify, final TimerPickerCallBack callBack) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker startDate = new DatePicker(activity);
        final DatePicker endDate = new DatePicker(activity);
        final TimePicker startTime = new TimePicker(activity);
        final TimePicker endTime = new TimePicker(activity);
        TextView first = new TextView(activity);
        first.setText(firstTitle);
        content.addView(first);
        content.addView(type == TimePickerView.Type.MONTH_DAY_EE ? startDate : startTime);
        TextView second = new TextView(activity);
        second.setText(secTitle);
        content.addView(second);
        content.addView(type == TimePickerView.Type.MONTH_DAY_EE ? endDate : endTime);
        Calendar now = Calendar.getInstance();
        for (DatePicker date : new DatePicker[]{startDate, endDate}) {
            date.setCalendarViewShown(false);
            date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        for (TimePicker time : new TimePicker[]{startTime, endTime}) {
            time.setIs24HourView(false);
            time.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
            time.setCurrentMinute(now.get(Calendar.MINUTE));
        }

        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar start;
                        Calendar end;
                        int code;
                        if (type == TimePickerView.Type.MONTH_DAY_EE) {
                            start = day(startDate.getYear(), startDate.getMonth(), startDate.getDayOfMonth());
                            end = day(endDate.getYear(), endDate.getMonth(), endDate.getDayOfMonth());
                            code = checkDates(start, end, mode);
                        } else {
                            start = time(startTime.getCurrentHour(), startTime.getCurrentMinute());
                            end = time(endTime.getCurrentHour(), endTime.getCurrentMinute());
                            code = needVerify && !end.after(start) ? INVALID_CODE_TIME_END_BEFORE_START : 0;
                        }
                        if (code != 0) {
                            callBack.onTimeValid(code);
                        } else {
                            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
                            callBack.onTimeSelect(formatter.format(start.getTime()), formatter.format(end.getTime()));
                        }
                    }
                })
                .show();
    }

    /** 0 when the dates pass the rules of the mode, else the code of the first that fails. */
    private static int checkDates(Calendar start, Calendar end, int mode) {
        Calendar now = Calendar.getInstance();
        Calendar today = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if ((mode == MODE_ONCE || mode == MODE_DEFINE) && start.before(today)) {
            return INVALID_CODE_START_BEFORE_TODAY;
        }
        if (mode == MODE_ONCE && end.before(start)) {
            return INVALID_CODE_END_BEFORE_START;
        }
        if (mode == MODE_WEEK) {
            if (end.before(today)) {
                return INVALID_CODE_DATE_EDN_BEFORE_NOW;
            }
            Calendar weekLater = (Calendar) start.clone();
            weekLater.add(Calendar.DAY_OF_MONTH, 7);
            if (end.before(weekLater)) {
                return INVALID_CODE_END_BEFORE_START_WEEK;
            }
        }
        if (mode == MODE_ONCE || mode == MODE_WEEK) {
            Calendar threeMonthsLater = (Calendar) start.clone();
            threeMonthsLater.add(Calendar.MONTH, 3);
            if (end.after(threeMonthsLater)) {
                return INVALID_CODE_END_OVER_START_THREE;
            }
        }
        return 0;
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }

    private static Calendar time(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }
}
