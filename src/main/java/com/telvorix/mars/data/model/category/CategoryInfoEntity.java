/*
 * Describes one category tag made of an id, a name and an icon. fastjson fills it from the tag_id,
 * tag_name and icon keys, and it can also travel through an Android Parcel or Java serialization.
 * The tag id alone decides identity: equals and hashCode read only tagId. Two entries with the
 * same id but different names or icons therefore count as the same category, for example in a
 * HashSet.
 */
package com.telvorix.mars.data.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CategoryInfoEntity implements Parcelable, Serializable{
    @JSONField(name = "tag_id")
    private String tagId;
    @JSONField(name = "tag_name")
    private String tagName;
    @JSONField(name = "icon")
    private String icon;
    public String getTagId() {
        return tagId;
    }
    public void setTagId(String tag_id) {
        this.tagId = tag_id;
    }
    public String getTagName() {
        return tagName;
    }
    public void setTagName(String tag_name) {
        this.tagName = tag_name;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order tagId, tagName, icon, and the Parcel constructor reads them
     * back in that same order. Reordering or adding a field in one place without the other shifts
     * every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagName);
        dest.writeString(this.icon);
    }

    /**
     * Leaves all three fields null until setters or JSON parsing fill them.
     */
    public CategoryInfoEntity() {
    }

    protected CategoryInfoEntity(Parcel in) {
        this.tagId = in.readString();
        this.tagName = in.readString();
        this.icon = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<CategoryInfoEntity> CREATOR = new Creator<CategoryInfoEntity>() {
        @Override
        public CategoryInfoEntity createFromParcel(Parcel source) {
            return new CategoryInfoEntity(source);
        }

        @Override
        public CategoryInfoEntity[] newArray(int size) {
            return new CategoryInfoEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Equal only when both tag ids are non-null and match, so an instance with a null id is
        // not equal to anything, itself included.
        if (null != o && o instanceof CategoryInfoEntity) {
            CategoryInfoEntity other = (CategoryInfoEntity) o;
            return null != tagId && null != other.tagId && tagId.equals(other.tagId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on tagId, matching equals. A null id hashes to 31 (31 * 1 + 0);
        // otherwise the hash is 31 + tagId.hashCode().
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((tagId == null) ? 0 : tagId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints tagId under the label "id", not "tagId".
        sb.append(getClass().getSimpleName())
                .append(" [tagName=").append(tagName)
                .append(", id=").append(tagId)
                .append(", icon=").append(icon)
                .append("]");
        return sb.toString();
    }
}
