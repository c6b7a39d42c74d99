// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.IconFactory. The SDK's
// map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class IconFactory {

    private static IconFactory sInstance;

    private final Context mContext;

    private IconFactory(Context context) {
        mContext = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IconFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The Mapbox SDK's fromBitmap also gives each Icon a generated id; this stub only wraps the
     * bitmap, with no id.
     */
    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    /** Draws the drawable at its intrinsic size. */
    public Icon fromResource(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resourceId);
        if (drawable instanceof BitmapDrawable) {
            return new Icon(((BitmapDrawable) drawable).getBitmap());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new Icon(bitmap);
    }
}
