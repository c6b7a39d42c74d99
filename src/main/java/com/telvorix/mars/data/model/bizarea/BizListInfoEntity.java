package com.telvorix.mars.data.model.bizarea;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A business area as listed, with a few of its stores.
 */
public class BizListInfoEntity implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "englishName")
    private String englishName;

    @JSONField(name = "headpic")
    private String headpic;

    @JSONField(name = "storeNum")
    private int storeNum;

    @JSONField(name = "stores")
    private List<StoreInfoEntity> stores;

    /**
     * Set by the lists: whether this row shows its section header.
     */
    public boolean mIsShowDivider;

    /**
     * Set by the lists: section of the row, 0 nearby, otherwise recommended.
     */
    public int mType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(int storeNum) {
        this.storeNum = storeNum;
    }

    public List<StoreInfoEntity> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfoEntity> stores) {
        this.stores = stores;
    }

    /**
     * The same area (same id): lists that add a page only when it is not in them yet rely on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BizListInfoEntity)) {
            return false;
        }
        BizListInfoEntity other = (BizListInfoEntity) o;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
