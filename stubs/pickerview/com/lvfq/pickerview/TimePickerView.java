// Stand-in for the lvfq pickerview fork's com.lvfq.pickerview.TimePickerView, which is not served
// on Maven Central. Only its Type enum is used; the picker itself is PickUtil's plain dialog.
package com.lvfq.pickerview;

public class TimePickerView {

    /** What the picker's wheels show. */
    public enum Type {
        /** Month, day and weekday: a date is picked. */
        MONTH_DAY_EE,
        /** Am/pm, hour and minute: a time of day is picked. */
        AA_HOUR_MIN
    }

    private TimePickerView() {
    }
}
