/*
 * Stores and reads search recommendations through the greenDAO session that GreenDaoCore provides,
 * using a single enum instance. Writes upsert each entity whose content is not blank. Reads return
 * at most MAX_COUNT rows that match both a city and a type.
 */
package com.telvorix.mars.utils.greendao;

import java.util.List;

public enum SearchRecommendDbHelper
{
    INSTANCE;

    /**
     * Row cap for getSearchRecommendByType, so a query returns no more than 10 entities.
     */
    private final static int MAX_COUNT = 10;

    public void insertOrReplace(List<SearchRecommendEntity> recommends)
    {
        // A null or empty list does nothing. Entries with null or whitespace-only content are
        // skipped one at a time, so the valid entries in a mixed list are still stored.
        if (recommends != null && recommends.size() > 0)
        {
            DaoSession daoSession = GreenDaoCore.getDaoSession();
            if (daoSession != null)
            {
                SearchRecommendEntityDao recommendEntityDao = (SearchRecommendEntityDao)daoSession
                        .getDao(SearchRecommendEntity.class);

                if (recommendEntityDao != null)
                {
                    for (int i = 0; i < recommends.size(); i++)
                    {
                        SearchRecommendEntity entity = recommends.get(i);
                        if (entity != null && entity.getContent() != null && entity.getContent().trim().length() > 0)
                        {
                            // insertOrReplace upserts by the entity key, so writing the same row
                            // twice leaves one row.
                            recommendEntityDao.insertOrReplace(entity);
                        }
                    }
                }
            }
        }
    }

    public List<SearchRecommendEntity> getSearchRecommendByType(String cityId, int type)
    {
        List<SearchRecommendEntity> recommendList = null;
        DaoSession daoSession = GreenDaoCore.getDaoSession();
        // Returns null, not an empty list, when there is no session or cityId is null, so callers
        // must check for null.
        if (daoSession != null && cityId != null)
        {
            SearchRecommendEntityDao recommendEntityDao = (SearchRecommendEntityDao)daoSession
                    .getDao(SearchRecommendEntity.class);
            // The three conditions are joined with AND, so a row must match cityId and type and
            // have non-null content; limit(MAX_COUNT) caps the list at 10.
            recommendList = recommendEntityDao.queryBuilder().where(SearchRecommendEntityDao.Properties.Content.isNotNull(), SearchRecommendEntityDao.Properties.CityId.eq(cityId), SearchRecommendEntityDao.Properties.Type.eq(type)).limit(MAX_COUNT).list();
        }
        return recommendList;
    }
}
