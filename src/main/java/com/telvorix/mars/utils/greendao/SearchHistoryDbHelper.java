/*
 * Keeps a short list of recent searches in SEARCH_HISTORY_ENTITY. insertOrReplace first looks for
 * the row already holding the same content. Failing that, once the table holds MAX_COUNT rows it
 * reuses the oldest row, and otherwise it inserts a new one. getAllSearchHistory reads the newest
 * entries of one type, and deleteAll removes every row of one type.
 */
package com.telvorix.mars.utils.greendao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public enum SearchHistoryDbHelper {
	INSTANCE;

	/**
	 * The cap counts rows of all types together, not per type.
	 */
	private static final int MAX_COUNT = 5;

	public void insertOrReplace(String content, String cityid, int type) {
		// Null, empty or whitespace-only content is ignored.
		if (content != null && content.trim().length() > 0) {
			DaoSession session = GreenDaoCore.getDaoSession();
			if (session != null) {
				SearchHistoryEntityDao hisDao = (SearchHistoryEntityDao) session
						.getDao(SearchHistoryEntity.class);
				SearchHistoryEntity old = null;
				// The match is on content alone, across all types, so repeating a search moves
				// that row to the newest and may change its type and city.
				List<SearchHistoryEntity> oldHistory = hisDao
						.queryBuilder()
						.where(SearchHistoryEntityDao.Properties.Content
								.eq(content))
						.orderAsc(SearchHistoryEntityDao.Properties.TimeMillis)
						.limit(1).list();
				if (oldHistory != null && oldHistory.size() > 0) {
					old = oldHistory.get(0);
				}
				// when full, the oldest entry is reused for the new content
				if (old == null && hisDao.count() >= MAX_COUNT) {
					oldHistory = hisDao
							.queryBuilder()
							.where(SearchHistoryEntityDao.Properties.Content
									.isNotNull())
							.orderAsc(
									SearchHistoryEntityDao.Properties.TimeMillis)
							.limit(1).list();
					if (oldHistory != null && oldHistory.size() > 0) {
						old = oldHistory.get(0);
					}
				}
				// update() keeps the row's _id; only the time, content, type and city change, so
				// the reused row becomes the newest.
				if (old != null) {
					old.setTimeMillis(System.currentTimeMillis());
					old.setContent(content);
					old.setType(type);
					old.setCityId(cityid);
					hisDao.update(old);
				} else {
					// The same millisecond value becomes both timestamp and _id, and
					// insertOrReplace replaces any row already holding that id.
					long time = System.currentTimeMillis();
					SearchHistoryEntity history = new SearchHistoryEntity();
					history.setContent(content);
					history.setTimeMillis(time);
					history.setType(type);
					history.setCityId(cityid);
					history.setId(time);
					hisDao.insertOrReplace(history);
				}
			}
		}
	}

	/**
	 * return at most 5 entries of the given type, sorted by time desc
	 */
	public List<SearchHistoryEntity> getAllSearchHistory(int searchType) {
		List<SearchHistoryEntity> list = null;
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null) {
			SearchHistoryEntityDao hisDao = (SearchHistoryEntityDao) session
					.getDao(SearchHistoryEntity.class);
			list = hisDao
					.queryBuilder()
					.where(SearchHistoryEntityDao.Properties.Type
							.eq(searchType),
							SearchHistoryEntityDao.Properties.Content
									.isNotNull())
					.orderDesc(SearchHistoryEntityDao.Properties.TimeMillis)
					.limit(5).list();
		}
		// Null when the session is missing.
		return list;
	}

	public void deleteAll(int searchType) {
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null) {
			SearchHistoryEntityDao hisDao = (SearchHistoryEntityDao) session
					.getDao(SearchHistoryEntity.class);
			QueryBuilder<SearchHistoryEntity> qb = hisDao.queryBuilder();
			DeleteQuery<SearchHistoryEntity> bd = qb
					.where(SearchHistoryEntityDao.Properties.Type
							.eq(searchType)).buildDelete();
			// Deletes in SQL without detaching, so entities of that type already loaded may remain
			// in the session's identity scope.
			bd.executeDeleteWithoutDetachingEntities();
		}
	}
}
