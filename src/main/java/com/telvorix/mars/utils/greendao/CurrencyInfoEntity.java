/*
 * Plain holder for one city id and its currency text; CurrencyInfoEntityDao maps cityId to the
 * CITY_ID primary key and currency to CURRENCY.
 */
package com.telvorix.mars.utils.greendao;

public class CurrencyInfoEntity {
	private String cityId;
	private String currency;

	public CurrencyInfoEntity(String cityId, String currency) {
		this.cityId = cityId;
		this.currency = currency;
	}

	public CurrencyInfoEntity() {
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
