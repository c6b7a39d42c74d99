/*
 * Declares no fields, so writeToParcel writes nothing and the parcel constructor reads nothing,
 * and a rebuilt instance carries no bounds. Any field added must be written and read in the same
 * order in both places.
 */
package com.telvorix.mars.data.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen bounds of a thumbnail, handed to the image browser with the pictures.
 */
public class ScreenRect implements Parcelable {

    public ScreenRect() {
    }

    protected ScreenRect(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ScreenRect> CREATOR = new Creator<ScreenRect>() {
        @Override
        public ScreenRect createFromParcel(Parcel source) {
            return new ScreenRect(source);
        }

        @Override
        public ScreenRect[] newArray(int size) {
            return new ScreenRect[size];
        }
    };
}
