/*
 * Opens the calendar SQLite database and creates two tables: EventSet for event categories, and
 * Schedule for entries with title, location, state, time, year, month, day and eid columns.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version differs from
 * DATABASE_VERSION.
 */
package com.telvorix.mars.ui.view.widget.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日历数据库操作类
 */
public class JeekSQLiteHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本号
     */
    private final static int DATABASE_VERSION = 3;

    /**
     * 数据库名称
     */
    private final static String DATABASE_NAME = "JeekCalendarDB";

    public JeekSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 事件分类数据库创建
         **/
        db.execSQL("CREATE TABLE EventSet(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR(32), " +
                "color INTEGER, " +
                "icon INTEGER)");

        /**
         * 日程数据库创建
         **/
        db.execSQL("CREATE TABLE Schedule(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "color INTEGER, " +
                "title VARCHAR(128), " +
                "location VARCHAR(48), " +
                "desc VARCHAR(255), " +
                "state INTEGER, " +
                "time LONG, " +
                "year INTEGER, " +
                "month INTEGER, " +
                "day INTEGER, " +
                "eid INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so existing categories and
        // schedules are lost rather than migrated.
        if (oldVersion != newVersion) {
            // 删除原有表
            db.execSQL("DROP TABLE EventSet");
            db.execSQL("DROP TABLE Schedule");
            // 创建新表
            onCreate(db);
        }
    }
}
