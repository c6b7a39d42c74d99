// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Icon (a marker image).
// The SDK's map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final Bitmap mBitmap;

    Icon(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
