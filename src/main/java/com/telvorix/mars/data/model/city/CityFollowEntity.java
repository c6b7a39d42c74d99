package com.telvorix.mars.data.model.city;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiObjectResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the city list for the collection filter: {"code":200,"message":"...","data":
 * {"domestic":[{"cityId":..,"cityName":..}],"abroad":[...]}}. paresData flattens it.
 */
public class CityFollowEntity extends ApiObjectResponse {

    private List<CityData> mCities;
    private int mDomesticSize;
    private int mAbroadSize;

    /**
     * Null until paresData has run: the "all cities" entry, then the domestic cities, then the
     * abroad ones.
     */
    public List<CityData> getCities() {
        return mCities;
    }

    public int getDomesticSize() {
        return mDomesticSize;
    }

    public int getAbroadSize() {
        return mAbroadSize;
    }

    /**
     * Builds the city list from data. The first entry stands for all cities and has an empty id.
     * A code other than 200 or a data that cannot be read leaves the list empty after that entry.
     */
    public void paresData() {
        mCities = new ArrayList<>();
        mDomesticSize = 0;
        mAbroadSize = 0;
        CityData all = new CityData();
        all.setCityId("");
        all.setCityName(MarsApplicationLike.getContext().getResources().getString(R.string.collection_all_city));
        mCities.add(all);
        if (getCode() != 200 || getData() == null) {
            return;
        }
        try {
            JSONObject data = JSON.parseObject(getData().toString());
            if (data == null) {
                return;
            }
            JSONArray domestic = data.getJSONArray("domestic");
            if (domestic != null) {
                List<CityData> cities = JSON.parseArray(domestic.toJSONString(), CityData.class);
                mCities.addAll(cities);
                mDomesticSize = cities.size();
            }
            JSONArray abroad = data.getJSONArray("abroad");
            if (abroad != null) {
                List<CityData> cities = JSON.parseArray(abroad.toJSONString(), CityData.class);
                mCities.addAll(cities);
                mAbroadSize = cities.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage() + "");
        }
    }

    /**
     * A city the user can filter the collections by.
     */
    public static class CityData implements Serializable {
        @JSONField(name = "cityId")
        private String cityId;
        @JSONField(name = "cityName")
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
