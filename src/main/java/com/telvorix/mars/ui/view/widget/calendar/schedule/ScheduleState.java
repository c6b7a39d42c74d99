/*
 * Two-value state enum whose constants are OPEN and CLOSE.
 */
package com.telvorix.mars.ui.view.widget.calendar.schedule;

public enum ScheduleState {

    OPEN, CLOSE

}
