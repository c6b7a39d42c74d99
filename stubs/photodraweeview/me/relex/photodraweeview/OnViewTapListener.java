// Stand-in for the PhotoDraweeView library's me.relex.photodraweeview.OnViewTapListener, which is
// not served on Maven Central.
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {

    /** A tap on the view outside the photo (or with no photo listener); x and y in pixels. */
    void onViewTap(View view, float x, float y);
}
