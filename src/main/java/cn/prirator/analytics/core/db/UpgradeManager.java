/*
 * Migrates the analytics table one version at a time, from the old version up to the new one,
 * using SQL strings from DBHelper. The loop counts upward, so steps run in ascending order
 * whatever the order of the switch cases. A step runs only when the starting version is below that
 * step's version. Any failure is rethrown with the version range in its message.
 */
package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.yohoutils.Logger;

/**
 * 用于升级数据库时版本号的管理
 *
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";

    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;
    private int mOldVersion;
    private int mNewVersion;

    public UpgradeManager(DBHelper helper, SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        mDBHelper = helper;
        mDB = db;
        mOldVersion = oldVersion;
        mNewVersion = newVersion;
    }

    public void upgrade() {
        try{
            // Example: old 1, new 4 gives i = 1 (default, nothing), then 2 adds time, 3 adds
            // post_status and 4 adds url. With old 3 only case 4 passes its guard. i equal to the
            // old version never runs, because its guard compares with < and the schema is already
            // at that version.
            for (int i = mOldVersion; i <= mNewVersion; i++) {
                switch (i) {
                    case 4:
                        if (mOldVersion < 4) {
                            Logger.d(TAG, "upgrade db version to V4");
                            // The url default '0' fills existing rows, so the copy into the
                            // recreated table succeeds even though url is NOT NULL there.
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL);
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
                            mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
                        }
                        break;
                    case 3:
                        if (mOldVersion < 3) {
                            Logger.d(TAG, "upgrade db version to V3");
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS);
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_THREE);
                            mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
                        }
                        break;
                    case 2:
                        if (mOldVersion < 2) {
                            Logger.d(TAG, "upgrade db version to V2");
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME);
                            mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_TWO);
                            mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
                            mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
                        }
                        break;
                    default:
                        break;
                }
            }
        }catch(Throwable t){
            Logger.d(TAG, "upgrade db failed: " + t);
            // SQLiteOpenHelper runs onUpgrade inside a transaction. Throwing here therefore rolls
            // back the steps already applied and leaves the stored version at the old number.
            throw new RuntimeException("upgrade db from V" + mOldVersion + " to V" + mNewVersion + " failed", t);
        }
    }
}
