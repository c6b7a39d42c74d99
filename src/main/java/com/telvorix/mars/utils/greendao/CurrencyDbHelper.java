/*
 * Stores and looks up currency strings per city. The Object overload parses a JSON object that
 * maps city ids to currency values into entities and hands them to the list overload. That
 * overload upserts each entity with a non-blank currency and does not clear old rows.
 * getCurrencyByCityId reads one city's currency, and getCurrentCurrency first takes the current
 * city id from shared preferences. getAllCurrency returns the distinct stored currencies.
 */
package com.telvorix.mars.utils.greendao;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public enum CurrencyDbHelper {
	INSTANCE;

	public void insertOrReplace(Object data) {
		if (data != null) {
			// data.toString() must yield JSON object text; for example {"101":"CNY"} gives one
			// entity with cityId 101 and currency CNY.
			JSONObject datas = JSONObject.parseObject(data.toString());
			if (datas != null) {
				Map<String, Object> inner = datas.getInnerMap();
				final ArrayList<CurrencyInfoEntity> list = new ArrayList<>();
				Iterator<Map.Entry<String, Object>> it = inner.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> item = it.next();
					CurrencyInfoEntity currency = new CurrencyInfoEntity();
					currency.setCityId(item.getKey());
					// String.valueOf turns non-string values into text, so a numeric value 5 is
					// stored as "5".
					currency.setCurrency(String.valueOf(item.getValue()));
					list.add(currency);
				}
				insertOrReplace(list);
			}
		}
	}

	public void insertOrReplace(List<CurrencyInfoEntity> lists) {
		// Nothing is deleted first, so cities absent from the new list keep their earlier
		// currency.
		if (lists != null && lists.size() > 0) {
			DaoSession session = GreenDaoCore.getDaoSession();
			if (session != null) {
				CurrencyInfoEntityDao currDao = (CurrencyInfoEntityDao) session
						.getDao(CurrencyInfoEntity.class);
				if (currDao != null) {
					for (int i = 0; i < lists.size(); i++) {
						CurrencyInfoEntity item = lists.get(i);
						if (item != null && item.getCurrency() != null
								&& item.getCurrency().trim().length() > 0) {
							// CITY_ID is the primary key, so a repeated city id overwrites its
							// earlier row.
							currDao.insertOrReplace(item);
						}
					}
				}
			}
		}
	}

	public String getCurrencyByCityId(String cityID) {
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null && cityID != null) {
			CurrencyInfoEntityDao currDao = (CurrencyInfoEntityDao) session
					.getDao(CurrencyInfoEntity.class);
			if (currDao != null) {
				CurrencyInfoEntity currency = currDao
						.queryBuilder()
						.where(CurrencyInfoEntityDao.Properties.Currency
								.isNotNull(),
								CurrencyInfoEntityDao.Properties.CityId
						.eq(cityID)).unique();
				if (currency != null) {
					return currency.getCurrency();
				}
			}
		}
		// Returned when the session is missing, cityID is null, or no row matches.
		return "";
	}

	public String getCurrentCurrency(Context me) {
		String currency = "";
		if (me != null) {
			String cityid = SharedPrefUtil.instance(me).getString(
					"shared_pref_key_current_city_id", "");
			currency = getCurrencyByCityId(cityid);
		}
		return currency;
	}

	public List<String> getAllCurrency() {
		DaoSession session = GreenDaoCore.getDaoSession();
		if (session != null) {
			CurrencyInfoEntityDao currDao = (CurrencyInfoEntityDao) session
					.getDao(CurrencyInfoEntity.class);
			if (currDao != null) {
				List<CurrencyInfoEntity> currency = currDao.queryBuilder().where(CurrencyInfoEntityDao.Properties.Currency
						.isNotNull()).list();
				if (currency != null && currency.size() > 0) {
					List<String> list = new ArrayList<String>();
					for (CurrencyInfoEntity item : currency) {
						if (item != null && item.getCurrency() != null
								&& !list.contains(item.getCurrency())) {
							list.add(item.getCurrency());
						}
					}
					return list;
				}
			}
		}
		// Null rather than an empty list when nothing is stored or the session is missing.
		return null;
	}
}
