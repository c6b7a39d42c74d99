package com.telvorix.mars.utils.greendao;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds the app's database session (database file {@link #DB_NAME}). MarsApplicationLike
 * initialises it; the *DbHelper classes use getDaoSession().
 */
public class GreenDaoCore {

    public static final String DB_NAME = "mars.db";

    private static DaoSession sDaoSession;

    /**
     * Opens (creating or upgrading as needed) the database of the application of context.
     */
    public static synchronized void initUseApplicationContext(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        sDaoSession = daoMaster.newSession();
    }

    /**
     * The session, null before initUseApplicationContext.
     */
    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    /**
     * Switches logging of the SQL and the values of built queries.
     */
    public static void enableQueryBuilderLog(boolean enable) {
        QueryBuilder.LOG_SQL = enable;
        QueryBuilder.LOG_VALUES = enable;
    }
}
