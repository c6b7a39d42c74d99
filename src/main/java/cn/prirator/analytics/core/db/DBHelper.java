/*
 * Opens the analytics SQLite database at schema version 4. A fresh install gets the version-four
 * table directly. Older files are handed to UpgradeManager, which runs the SQL constants defined
 * here. Each upgrade step adds a column, renames the table to analytics_tmp, recreates it with the
 * newer schema, copies the rows back and drops the temporary table. getDatabase caches the handle
 * it returns in mDb, and close releases only that cached handle.
 */
package cn.prirator.analytics.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.yohoutils.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "yoho_analytics.db";
    public static final String SQL_CREATE_ANALYTICS_ENTRIES = "CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY," +
            "udid TEXT , app_key TEXT  , session_id TEXT  ," +
            "type TEXT , content TEXT NOT NULL"+")";
    /**
     * Version two adds a NOT NULL time column; each later schema repeats the previous columns in
     * the same order and appends exactly one column.
     */
    public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_TWO = "CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY," +
            "udid TEXT , app_key TEXT  , session_id TEXT  ," +
            "type TEXT , content TEXT NOT NULL ,time TEXT NOT NULL"+")";
    public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_THREE = "CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY," +
            "udid TEXT , app_key TEXT  , session_id TEXT  ," +
            "type TEXT , content TEXT NOT NULL ,time TEXT NOT NULL ,post_status TEXT NOT NULL"+")";
    public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR = "CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY," +
            "udid TEXT , app_key TEXT  , session_id TEXT  ," +
            "type TEXT , content TEXT NOT NULL ,time TEXT NOT NULL ,post_status TEXT NOT NULL,url TEXT NOT NULL"+")";
    public static final String SQL_DELETE_ANALYTICS_ENTRIES = "DROP TABLE IF EXISTS analytics";
    public static final String SQL_ALTER_ANALYTICS_ENTRIES = "ALTER TABLE analytics RENAME TO analytics_tmp";
    /**
     * SELECT * copies by column position, so analytics_tmp must already have the same column count
     * and order as the recreated table; this is why every upgrade step runs its ADD COLUMN before
     * the rename.
     */
    public static final String SQL_INSERT_ANALYTICS_ENTRIES = "INSERT INTO analytics SELECT * FROM analytics_tmp";
    /**
     * The default fills the new column in existing rows with '-1', so those rows can be copied
     * into the recreated table, whose time column is NOT NULL.
     */
    public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME = "ALTER TABLE analytics ADD COLUMN time TEXT DEFAULT '-1' ";
    public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS = "ALTER TABLE analytics ADD COLUMN post_status TEXT DEFAULT '0' ";
    public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL = "ALTER TABLE analytics ADD COLUMN url TEXT DEFAULT '0' ";
    public static final String SQL_DELETE_ANALYTICS_ENTRIES_TMP = "DROP TABLE IF EXISTS analytics_tmp";
    /**
     * Raising this number needs a matching case in UpgradeManager.upgrade and a newer create
     * statement in onCreate, or existing installs and fresh installs end up with different
     * schemas.
     */
    public static final int DATABASE_VERSION = 4;
    private SQLiteDatabase mDb = null;
    private Context mContext;

    private static final String TAG = "DBHelper";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
        } catch (Throwable throwable) {
            Logger.e(TAG, "create db error");
            // Wrapping the error lets any Throwable leave this override. It then surfaces from
            // whichever getWritableDatabase or getReadableDatabase call triggered creation.
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Receives the database that is being upgraded and the version pair that
            // SQLiteOpenHelper detected.
            UpgradeManager um = new UpgradeManager(new DBHelper(mContext), db, oldVersion, newVersion);
            um.upgrade();
        } catch (Throwable t) {
            Logger.e(TAG, "upgrade db error ");
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    /**
     * Prefers a writable handle and falls back to a readable one if the writable call returns null
     * or throws; the fallback call can itself throw to the caller.
     */
    public SQLiteDatabase getDatabase() {
        try{
            mDb = this.getWritableDatabase();
            if (null == mDb) {
                mDb = this.getReadableDatabase();
            }
        }catch(Throwable t){
            mDb=this.getReadableDatabase();
        }
        return mDb;
    }

    @Override
    public void close() {
        // The guard makes close harmless before any getDatabase call and when it is called a
        // second time.
        if (mDb!=null && mDb.isOpen()) {
            mDb.close();
        }
    }
}
