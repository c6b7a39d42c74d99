/*
 * Keeps a local table of city reward tips through the greenDAO session from GreenDaoCore.
 * insertOrReplace empties the table and then stores each entity whose tip is not blank.
 * getRewardByCityId reads the tip stored for one city id, and isRewardExisted tests whether any
 * row carries a given tip. Each method fetches the session afresh.
 */
package com.telvorix.mars.utils.greendao;

import java.util.List;

public enum CityRewardDbHelper {
	INSTANCE;

	public void insertOrReplace(List<CityRewardInfoEntity> lists) {
		if (lists != null && lists.size() > 0) {
			// The table is cleared before any insert, so a non-empty list replaces every stored
			// row; a null or empty list leaves the rows untouched.
			deleteAll();
			DaoSession session = GreenDaoCore.getDaoSession();
			if (session != null) {
				CityRewardInfoEntityDao rewardDao = (CityRewardInfoEntityDao) session
						.getDao(CityRewardInfoEntity.class);
				if (rewardDao != null) {
					for (int i = 0; i < lists.size(); i++) {
						CityRewardInfoEntity item = lists.get(i);
						// Entities with a null, empty or whitespace-only tip are skipped, so after
						// the clear above they are simply gone.
						if (item != null && item.getTip() != null
								&& item.getTip().trim().length() > 0) {
							rewardDao.insertOrReplace(item);
						}
					}
				}
			}
		}
	}

	public void deleteAll() {
		GreenDaoCore.getDaoSession().deleteAll(CityRewardInfoEntity.class);
	}
	
	public String getRewardByCityId(String cityID) {
		// Stays empty when the session is missing, cityID is null, or no row with a non-null tip
		// has that id.
		String tip = "";
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null && cityID != null) {
			CityRewardInfoEntityDao rewardDao = (CityRewardInfoEntityDao) session
					.getDao(CityRewardInfoEntity.class);
			if (rewardDao != null) {
				CityRewardInfoEntity reward = rewardDao.queryBuilder()
						.where(CityRewardInfoEntityDao.Properties.Tip
								.isNotNull(), CityRewardInfoEntityDao.Properties.Id.eq(cityID)).unique();
				if (reward != null) {
					tip = reward.getTip();
				}
			}
		}
		return tip;
	}
	
	public boolean isRewardExisted(String tip) {
		boolean isExits = false;
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null && tip != null) {
			CityRewardInfoEntityDao rewardDao = (CityRewardInfoEntityDao) session
					.getDao(CityRewardInfoEntity.class);
			if (rewardDao != null) {
				CityRewardInfoEntity reward = rewardDao.queryBuilder()
						.where(CityRewardInfoEntityDao.Properties.Id
								.isNotNull(), CityRewardInfoEntityDao.Properties.Tip.eq(tip)).limit(1).unique();
				if (reward != null) {
					isExits = true;
				} else {
					isExits = false;
				}
			}
		}
		return isExits;
	}
}
