/*
 * Holds one classification tag read from JSON by fastjson: its id, name, icon and grey image
 * strings, plus the child entries listed under "childClassify". It implements Parcelable and
 * Serializable so instances can be handed between Android components, and CREATOR builds instances
 * from a Parcel through the protected constructor.
 */
package com.telvorix.mars.data.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyEntity implements Parcelable,Serializable{
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "tagName")
    private String tagName;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "greyimg")
    private String greyimg;
    public String getGreyimg() {
        return greyimg;
    }

    public void setGreyimg(String greyimg) {
        this.greyimg = greyimg;
    }
    /**
     * The JSON key "childClassify" fills this list, and it stays null when the key is absent from
     * the payload.
     */
    @JSONField(name = "childClassify")
    private ArrayList<ChildClassifyEntity> childClassify;
    /**
     * Unlike the other fields, this list has no JSONField annotation, so no JSON key is pinned to
     * it here; it is read and written only through getmEntities and setmEntities.
     */
    private List<ClassifyEntity> mEntities;


    public List<ClassifyEntity> getmEntities() {
        return mEntities;
    }

    public void setmEntities(List<ClassifyEntity> mEntities) {
        this.mEntities = mEntities;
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

    public ArrayList<ChildClassifyEntity> getChildClassify() {
        return childClassify;
    }

    public void setChildClassify(ArrayList<ChildClassifyEntity> childClassify) {
        this.childClassify = childClassify;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ClassifyEntity() {

    }

    protected ClassifyEntity(Parcel in) {

    }

    /**
     * Android's Parcel machinery uses this static CREATOR: createFromParcel passes the Parcel to
     * the protected constructor, and newArray allocates a typed array of the requested size.
     */
    public static final Creator<ClassifyEntity> CREATOR = new Creator<ClassifyEntity>() {
        @Override
        public ClassifyEntity createFromParcel(Parcel source) {
            return new ClassifyEntity(source);
        }

        @Override
        public ClassifyEntity[] newArray(int size) {
            return new ClassifyEntity[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
