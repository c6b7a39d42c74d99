package cn.prirator.analytics.core.db;

import android.content.Context;

/**
 * Hands out the agent's data access object, one for the process.
 */
public class DAOFactory {

    public static IYohoDAO getIYohoDAOInstance(Context context) {
        return YohoDAOImpl.getInstance(context);
    }
}
