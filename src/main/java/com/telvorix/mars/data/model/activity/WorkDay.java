package com.telvorix.mars.data.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One weekday of the weekly activity picker: its label, its number (1 to 6 Monday to Saturday,
 * 0 Sunday) and whether it is selected (1) or not (0).
 */
public class WorkDay implements Parcelable, Serializable {

    public String mDay;

    public int mDayId;

    public int isSelected;

    public WorkDay() {
    }

    protected WorkDay(Parcel in) {
        mDay = in.readString();
        mDayId = in.readInt();
        isSelected = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDay);
        dest.writeInt(mDayId);
        dest.writeInt(isSelected);
    }

    public static final Creator<WorkDay> CREATOR = new Creator<WorkDay>() {
        @Override
        public WorkDay createFromParcel(Parcel source) {
            return new WorkDay(source);
        }

        @Override
        public WorkDay[] newArray(int size) {
            return new WorkDay[size];
        }
    };
}
