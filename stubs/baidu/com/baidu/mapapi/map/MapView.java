// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView, which is not served on Maven
// Central and renders with native code. This one is a plain FrameLayout that draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A map view that draws nothing: it owns a {@link BaiduMap}, passes single taps to it, and holds
 * the info window view as a child.
 */
public class MapView extends FrameLayout {

    /** Scale-bar distance in metres for zoom levels 3 to 21. */
    private static final int[] SCALES = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000,
            20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};

    private final BaiduMap mMap = new BaiduMap(this);
    private final GestureDetector mGestureDetector;
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;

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

    public BaiduMap getMap() {
        return mMap;
    }

    /** The scale-bar distance in metres at the current zoom level. */
    public int getMapLevel() {
        int level = Math.round(mMap.getZoom());
        return SCALES[Math.max(0, Math.min(SCALES.length - 1, level - 3))];
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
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

    /** The map status lives as long as the view; nothing is written to the state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.destroy();
    }
}
