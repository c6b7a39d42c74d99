// Stand-in for the PhotoDraweeView library's me.relex.photodraweeview.OnPhotoTapListener, which is
// not served on Maven Central.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    /**
     * A tap on the photo; x and y are the tap's place in the photo as fractions (0 to 1) of its
     * width and height.
     */
    void onPhotoTap(View view, float x, float y);
}
