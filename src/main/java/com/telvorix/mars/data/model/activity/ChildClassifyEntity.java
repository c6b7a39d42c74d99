/*
 * Holds one category tag as an id and a display name, which fastjson maps from the JSON keys tagId
 * and tagName. The object can pass between Android components either as a Parcel or through Java
 * serialization.
 */
package com.telvorix.mars.data.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A second-level activity category under a ClassifyEntity.
 */
public class ChildClassifyEntity implements Parcelable, Serializable {

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "tagName")
    private String tagName;

    /**
     * Needed so fastjson can create the instance before it sets fields by name; both strings stay
     * null until then.
     */
    public ChildClassifyEntity() {
    }

    /**
     * Reads tagId first and then tagName, the order writeToParcel writes them; a Parcel carries no
     * field names, so both methods must change together.
     */
    protected ChildClassifyEntity(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagName);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and newArray
     * serves typed arrays.
     */
    public static final Creator<ChildClassifyEntity> CREATOR = new Creator<ChildClassifyEntity>() {
        @Override
        public ChildClassifyEntity createFromParcel(Parcel source) {
            return new ChildClassifyEntity(source);
        }

        @Override
        public ChildClassifyEntity[] newArray(int size) {
            return new ChildClassifyEntity[size];
        }
    };
}
