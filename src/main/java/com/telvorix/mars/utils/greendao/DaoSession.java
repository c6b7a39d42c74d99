/*
 * Builds the session that hands out one DAO per entity type. For each of the five DAO classes it
 * clones the shared DaoConfig from the map, sets up the clone's identity scope with the requested
 * type, builds the DAO over it and registers it under its entity class. That registration is what
 * lets session.getDao(SomeEntity.class), as the helpers use it, find the DAO. clear() empties the
 * identity scopes, dropping cached entity instances while the rows stay in the database.
 */
package com.telvorix.mars.utils.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope that clear() empties.
     */
    private final DaoConfig cityRewardInfoEntityDaoConfig;
    private final DaoConfig currencyInfoEntityDaoConfig;
    private final DaoConfig searchHistoryEntityDaoConfig;
    private final DaoConfig searchRecommendEntityDaoConfig;
    private final DaoConfig shareEntityDaoConfig;

    private final CityRewardInfoEntityDao cityRewardInfoEntityDao;
    private final CurrencyInfoEntityDao currencyInfoEntityDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;
    private final SearchRecommendEntityDao searchRecommendEntityDao;
    private final ShareEntityDao shareEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope without changing the shared map; the
        // map must hold an entry for every DAO class used here.
        cityRewardInfoEntityDaoConfig = daoConfigMap.get(CityRewardInfoEntityDao.class).clone();
        cityRewardInfoEntityDaoConfig.initIdentityScope(type);

        currencyInfoEntityDaoConfig = daoConfigMap.get(CurrencyInfoEntityDao.class).clone();
        currencyInfoEntityDaoConfig.initIdentityScope(type);

        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);

        searchRecommendEntityDaoConfig = daoConfigMap.get(SearchRecommendEntityDao.class).clone();
        searchRecommendEntityDaoConfig.initIdentityScope(type);

        shareEntityDaoConfig = daoConfigMap.get(ShareEntityDao.class).clone();
        shareEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, so each one starts with its cache
        // ready.
        cityRewardInfoEntityDao = new CityRewardInfoEntityDao(cityRewardInfoEntityDaoConfig, this);
        currencyInfoEntityDao = new CurrencyInfoEntityDao(currencyInfoEntityDaoConfig, this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);
        searchRecommendEntityDao = new SearchRecommendEntityDao(searchRecommendEntityDaoConfig, this);
        shareEntityDao = new ShareEntityDao(shareEntityDaoConfig, this);

        // Maps each entity class to its DAO; getDao(Class) looks the DAO up here.
        registerDao(CityRewardInfoEntity.class, cityRewardInfoEntityDao);
        registerDao(CurrencyInfoEntity.class, currencyInfoEntityDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
        registerDao(SearchRecommendEntity.class, searchRecommendEntityDao);
        registerDao(ShareEntity.class, shareEntityDao);
    }
    
    public void clear() {
        // Clears cached instances only, so later loads read the rows from the database again.
        cityRewardInfoEntityDaoConfig.getIdentityScope().clear();
        currencyInfoEntityDaoConfig.getIdentityScope().clear();
        searchHistoryEntityDaoConfig.getIdentityScope().clear();
        searchRecommendEntityDaoConfig.getIdentityScope().clear();
        shareEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Typed getters return the same instances registered above, so callers avoid the cast that
     * getDao needs.
     */
    public CityRewardInfoEntityDao getCityRewardInfoEntityDao() {
        return cityRewardInfoEntityDao;
    }

    public CurrencyInfoEntityDao getCurrencyInfoEntityDao() {
        return currencyInfoEntityDao;
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

    public SearchRecommendEntityDao getSearchRecommendEntityDao() {
        return searchRecommendEntityDao;
    }

    public ShareEntityDao getShareEntityDao() {
        return shareEntityDao;
    }

}
