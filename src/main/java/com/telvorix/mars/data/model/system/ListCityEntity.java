package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the city list so it can be cached as one object.
 */
public class ListCityEntity implements Serializable {

    @JSONField(name = "cityInfoEntities")
    private List<CityInfoEntity> cityInfoEntities;

    public List<CityInfoEntity> getCityInfoEntities() {
        return cityInfoEntities;
    }

    public void setCityInfoEntities(List<CityInfoEntity> cityInfoEntities) {
        this.cityInfoEntities = cityInfoEntities;
    }
}
