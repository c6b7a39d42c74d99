// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.MapView. The SDK is on Maven
// Central, but this view renders with native code the host lacks; this one is a plain FrameLayout
// that draws no map.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A map view that draws nothing: it owns a {@link MapboxMap}, hands it out through
 * {@link #getMapAsync} on the main thread, passes single taps to it and holds the info window view
 * as a child.
 */
public class MapView extends FrameLayout {

    private final MapboxMap mMap = new MapboxMap(this);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestureDetector;
    private boolean mDestroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mMap.onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Nothing is restored: the map starts with no annotations and the camera at (0, 0), zoom 0. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The callback gets the map on the main thread, unless the view is destroyed first. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    callback.onMapReady(mMap);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /** Nothing renders, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders, so there is nothing to pause. */
    public void onPause() {
    }

    /** Nothing is written to the state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** No tiles are cached, so there is nothing to free. */
    public void onLowMemory() {
    }

    public void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mMap.destroy();
    }
}
