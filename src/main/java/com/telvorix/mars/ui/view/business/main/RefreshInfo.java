/*
 * Carries a single int type code between Android components by writing it to a Parcel and reading
 * it back; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshInfo implements Parcelable{
    public static final int SEARCH_LOAD_HISTORY = 0;

    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * mType stays at the int default 0, which equals SEARCH_LOAD_HISTORY.
     */
    public RefreshInfo(){

    }

    public RefreshInfo(int type) {
        this.mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
    }
    /**
     * Must read fields in the same order writeToParcel writes them, and only the one int is
     * stored.
     */
    protected RefreshInfo(Parcel in) {
        this.mType = in.readInt();
    }

    public static final Parcelable.Creator<RefreshInfo> CREATOR = new Parcelable.Creator<RefreshInfo>() {
        @Override
        public RefreshInfo createFromParcel(Parcel source) {
            return new RefreshInfo(source);
        }

        @Override
        public RefreshInfo[] newArray(int size) {
            return new RefreshInfo[size];
        }
    };
}
