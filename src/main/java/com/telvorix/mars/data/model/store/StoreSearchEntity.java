/*
 * Holds a store or place that can be picked. It is built from JSON by fastjson, copied from a
 * StoreInfoEntity, or rebuilt from a Parcel. writeToParcel and the Parcel constructor carry the
 * same six fields in the same order. equals and hashCode look only at id and storeName, so a copy
 * rebuilt from a Parcel still matches the entry it came from.
 */
package com.telvorix.mars.data.model.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

/**
 * A store or place to attach to a comment.
 */
public class StoreSearchEntity implements Parcelable {

    /**
     * "0" or empty for a place that is no store.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "storeName")
    private String storeName;

    @JSONField(name = "storeEnglish")
    private String storeEnglish;

    @JSONField(name = "addressFull")
    private String addressFull;

    /**
     * Doubles default to 0.0, so a place without coordinates sits at 0,0 unless a caller checks.
     */
    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    public StoreSearchEntity() {
    }

    /**
     * Copies the store's fields one to one, with storeEnglishName going to storeEnglish and
     * address to addressFull. A null store throws NullPointerException at the first getter.
     */
    public StoreSearchEntity(StoreInfoEntity store) {
        this.id = store.getId();
        this.storeName = store.getStoreName();
        this.storeEnglish = store.getStoreEnglishName();
        this.addressFull = store.getAddress();
        this.latitude = store.getLatitude();
        this.longitude = store.getLongitude();
    }

    /**
     * Reads in writeToParcel's order, four strings then two doubles; a change in one must be
     * matched in the other.
     */
    protected StoreSearchEntity(Parcel in) {
        id = in.readString();
        storeName = in.readString();
        storeEnglish = in.readString();
        addressFull = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreEnglish() {
        return storeEnglish;
    }

    public void setStoreEnglish(String storeEnglish) {
        this.storeEnglish = storeEnglish;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Two entries are the same pick when they have the same id and name, so a selection still
     * matches after it went through an Intent.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference needs no field checks.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof StoreSearchEntity)) {
            return false;
        }
        StoreSearchEntity other = (StoreSearchEntity) o;
        // TextUtils.equals treats two nulls as equal, so two entries with a null id and the same
        // name match. Coordinates and address are ignored, so the same store at slightly different
        // coordinates still counts as one.
        return TextUtils.equals(id, other.id) && TextUtils.equals(storeName, other.storeName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike, which HashSet and
        // HashMap rely on. A null field adds 0; for example, a null id and a null storeName give
        // 31*0+0 = 0.
        int result = id != null ? id.hashCode() : 0;
        return 31 * result + (storeName != null ? storeName.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(storeName);
        dest.writeString(storeEnglish);
        dest.writeString(addressFull);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Unparcels through the protected constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<StoreSearchEntity> CREATOR = new Creator<StoreSearchEntity>() {
        @Override
        public StoreSearchEntity createFromParcel(Parcel source) {
            return new StoreSearchEntity(source);
        }

        @Override
        public StoreSearchEntity[] newArray(int size) {
            return new StoreSearchEntity[size];
        }
    };
}
