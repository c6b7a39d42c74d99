/*
 * Saves share settings and looks them up by code through the greenDAO session, using a single enum
 * instance.
 */
package com.telvorix.mars.utils.greendao;

public enum ShareEntityDbHelper
{
    INSTANCE;

    public long insertOrReplace(ShareEntity info)
    {
        // Stays 0 when info is null or when no session or DAO is available; otherwise it holds the
        // value that the DAO's insertOrReplace returns.
        long result = 0;
        if (info != null)
        {
            DaoSession daoSession = GreenDaoCore.getDaoSession();
            if (daoSession != null)
            {
                ShareEntityDao infoDao = (ShareEntityDao)daoSession.getDao(ShareEntity.class);
                if (infoDao != null)
                {
                    result = infoDao.insertOrReplace(info);
                }
            }
        }
        return result;
    }

    public ShareEntity getShareSetting(String code)
    {
        ShareEntity shareEntity = null;
        DaoSession daoSession = GreenDaoCore.getDaoSession();
        if (daoSession != null && code != null)
        {
            ShareEntityDao dao = (ShareEntityDao)daoSession.getDao(ShareEntity.class);
            try
            {
                // unique() throws when more than one row has this code. The catch logs the error
                // and leaves the result null, the same as when no row matches or code is null.
                shareEntity = dao.queryBuilder().where(ShareEntityDao.Properties.Code.isNotNull(), ShareEntityDao.Properties.Code.eq(code)).unique();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return shareEntity;
    }
}
