/*
 * Describes one media item attached to a store or a comment: its address, width and height, a kind
 * code, extra content and the owning comment id. Fastjson maps each of these from the JSON key of
 * the same name. Besides JSON, the item travels between Android components as a Parcel, written
 * and read field by field in a fixed order, or by Java serialization.
 */
package com.telvorix.mars.data.model.bizarea;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A picture of a store or a comment.
 */
public class PictureInfoEntity implements Parcelable, Serializable {

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "width")
    private int width;

    @JSONField(name = "height")
    private int height;

    /**
     * 0 or 1 for a picture; other values for a video, whose url is in content.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "content")
    private String content;

    /**
     * The comment this picture belongs to.
     */
    @JSONField(name = "commentId")
    private String commentId;

    public PictureInfoEntity() {
    }

    /**
     * Reads url, width, height, type, content and commentId in exactly the order writeToParcel
     * writes them; a Parcel carries no field names, so a new field must sit at the same position
     * in both methods.
     */
    protected PictureInfoEntity(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        content = in.readString();
        commentId = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null when the JSON lacks commentId; the parcel keeps that null because writeString and
     * readString accept it.
     */
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(commentId);
    }

    /**
     * Android finds this static field by name when unparceling; createFromParcel hands the Parcel
     * to the protected constructor above.
     */
    public static final Creator<PictureInfoEntity> CREATOR = new Creator<PictureInfoEntity>() {
        @Override
        public PictureInfoEntity createFromParcel(Parcel source) {
            return new PictureInfoEntity(source);
        }

        @Override
        public PictureInfoEntity[] newArray(int size) {
            return new PictureInfoEntity[size];
        }
    };
}
