/*
 * Serializable holder for a list of categories, a position in that list and a city id, with plain
 * getters and setters.
 */
package com.telvorix.mars.ui.view.business.category;

import com.telvorix.mars.data.model.category.CategoryInfoEntity;

import java.io.Serializable;
import java.util.List;

public class CategoryEntity implements Serializable {
    private List<CategoryInfoEntity> mEntities;
    /**
     * Index into mEntities; nothing here checks that it falls within the list.
     */
    private int mPosition;
    private String mCityId;

    public List<CategoryInfoEntity> getmEntities() {
        return mEntities;
    }

    public void setmEntities(List<CategoryInfoEntity> mEntities) {
        this.mEntities = mEntities;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getmCityId() {
        return mCityId;
    }

    public void setmCityId(String mCityId) {
        this.mCityId = mCityId;
    }
}
