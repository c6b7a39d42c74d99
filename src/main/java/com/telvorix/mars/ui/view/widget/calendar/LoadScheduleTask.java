/*
 * Background task that opens the schedule database and selects the rows of the Schedule table for
 * one day, ordered by time. It copies each row into a Schedule object and passes the list to the
 * listener on the main thread. The database helper is created and closed within doInBackground.
 */
package com.telvorix.mars.ui.view.widget.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.telvorix.mars.ui.view.widget.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the schedules stored for one day from the calendar database, off the main thread, and
 * hands them to the listener (an empty list when there are none). The month is 0-based, as the
 * calendar views report it.
 */
public class LoadScheduleTask extends AsyncTask<Void, Void, List<Schedule>> {

    private final Context mContext;
    private final OnTaskFinishedListener<List<Schedule>> mOnTaskFinishedListener;
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public LoadScheduleTask(Context context, OnTaskFinishedListener<List<Schedule>> onTaskFinishedListener,
                            int year, int month, int day) {
        // Only the application context is kept, so a running task does not hold on to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mOnTaskFinishedListener = onTaskFinishedListener;
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    @Override
    protected List<Schedule> doInBackground(Void... params) {
        List<Schedule> schedules = new ArrayList<>();
        JeekSQLiteHelper helper = new JeekSQLiteHelper(mContext);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The day is matched on three stored columns, with the values bound as strings; the month
        // is used as given, so January is passed as 0.
        Cursor cursor = db.query("Schedule", null, "year = ? AND month = ? AND day = ?",
                new String[]{String.valueOf(mYear), String.valueOf(mMonth), String.valueOf(mDay)},
                null, null, "time");
        // finally closes the cursor and the helper even when reading a column throws.
        try {
            while (cursor.moveToNext()) {
                Schedule schedule = new Schedule();
                schedule.setId(cursor.getInt(cursor.getColumnIndex("id")));
                schedule.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                schedule.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                schedule.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                schedule.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                schedule.setState(cursor.getInt(cursor.getColumnIndex("state")));
                schedule.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                schedule.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                schedule.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                schedule.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                // Column eid holds the event set id.
                schedule.setEventSetId(cursor.getInt(cursor.getColumnIndex("eid")));
                schedules.add(schedule);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return schedules;
    }

    @Override
    protected void onPostExecute(List<Schedule> schedules) {
        // Runs on the main thread; without a listener the result is dropped.
        if (mOnTaskFinishedListener != null) {
            mOnTaskFinishedListener.onTaskFinished(schedules);
        }
    }
}
