// Stand-in for the MultiImageSelector library's me.nereo.multi_image_selector.bean.Image (in the
// app's Parcelable form with a "selected" flag), which is not served on Maven Central.
package me.nereo.multi_image_selector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image file; Parcelable, so lists of it travel in intent extras.
 */
public class Image implements Parcelable {

    /** Absolute path of the image file. */
    public String path;
    /** Whether the image is still chosen in the preview. */
    public boolean selected;

    public Image() {
    }

    protected Image(Parcel in) {
        path = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
