/*
 * Parcelable record of one moment send in progress: whether it is text or image, its status, a
 * progress number, the preview image path and the use case ID it belongs to. initFailUseCase fills
 * one in and posts it on RxBus.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Parcel;
import android.os.Parcelable;

public class MomentSendInfo implements Parcelable {

    /**
     * mType takes one of the CONTENT_TYPE values and mStatus one of the SEND_STATUS values; the
     * setters accept any int without checking.
     */
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_IMAGE = 1;

    public static final int SEND_STATUS_DONE = 0;
    public static final int SEND_STATUS_ERROR = 1;
    public static final int SEND_STATUS_UPDATE = 2;

    public static final int MESSAGE_CODE_UPDATE = 1000;

    private String mImageURL;

    private int mType;

    private int mStatus;

    private int mProgress;

    private String mUseCase;

    public MomentSendInfo() {

    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public void setImageURL(String mImageURL) {
        this.mImageURL = mImageURL;
    }

    public String getUseCase() {
        return mUseCase;
    }

    public void setUseCase(String mUseCase) {
        this.mUseCase = mUseCase;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings, then the three ints. The Parcel constructor reads in this same
     * order, and changing one without the other would put values in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mImageURL);
        dest.writeString(this.mUseCase);
        dest.writeInt(this.mType);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.mProgress);
    }

    protected MomentSendInfo(Parcel in) {
        this.mImageURL = in.readString();
        this.mUseCase = in.readString();
        this.mType = in.readInt();
        this.mStatus = in.readInt();
        this.mProgress = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MomentSendInfo> CREATOR = new Parcelable.Creator<MomentSendInfo>() {
        @Override
        public MomentSendInfo createFromParcel(Parcel source) {
            return new MomentSendInfo(source);
        }

        @Override
        public MomentSendInfo[] newArray(int size) {
            return new MomentSendInfo[size];
        }
    };
}
