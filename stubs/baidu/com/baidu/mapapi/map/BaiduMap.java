// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (the map controller of a
// MapView), which is not served on Maven Central and draws with native code.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the app puts on the map (overlays, info window, my-location data, map type), the map
 * status and the listeners; nothing is drawn. Status changes reach the status listener on the main
 * thread as start, change and finish, like a finished gesture or animation: at once for
 * {@link #setMapStatus}, after {@value #ANIMATION_MS} ms for {@link #animateMapStatus}. A tap on
 * the MapView reaches the marker listener when it hits a marker's image (bottom centre on the
 * marker's position), otherwise the map listener with the tapped point. Screen and map points are
 * related by a Web Mercator projection with 256-pixel tiles around the map's centre.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final int ANIMATION_MS = 300;
    private static final int TILE_SIZE = 256;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mStatus = new MapStatus(null, 12f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private InfoWindow mInfoWindow;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            changeStatus(update);
        }
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeStatus(update);
            }
        }, ANIMATION_MS);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
    }

    /** Shows the window's view as a child of the MapView above its point; replaces any other. */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        mView.addView(infoWindow.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        placeInfoWindow();
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /** Called by the MapView for a single tap at view coordinates (x, y). */
    void onTap(float x, float y) {
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mOverlays.get(i);
            if (overlay instanceof Marker && hits((Marker) overlay, x, y)) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** Called by the MapView's onDestroy: pending animations are dropped. */
    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    float getZoom() {
        return mStatus.zoom;
    }

    private void changeStatus(MapStatusUpdate update) {
        MapStatus status = update.applyTo(mStatus);
        mStatus = new MapStatus(status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom)));
        if (mInfoWindow != null) {
            placeInfoWindow();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatusChangeListener != null) {
                    mStatusChangeListener.onMapStatusChangeStart(mStatus);
                    mStatusChangeListener.onMapStatusChange(mStatus);
                    mStatusChangeListener.onMapStatusChangeFinish(mStatus);
                }
            }
        });
    }

    /** Puts the info window view's bottom centre yOffset pixels below its point. */
    private void placeInfoWindow() {
        View view = mInfoWindow.view;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        double[] point = toScreen(mInfoWindow.position);
        if (point != null) {
            params.leftMargin = (int) point[0] - view.getMeasuredWidth() / 2;
            params.topMargin = (int) point[1] - view.getMeasuredHeight() + mInfoWindow.yOffset;
        }
        view.setLayoutParams(params);
    }

    private boolean hits(Marker marker, float x, float y) {
        double[] point = toScreen(marker.position);
        if (point == null || marker.icon == null) {
            return false;
        }
        Drawable image = mView.getResources().getDrawable(marker.icon.resourceId);
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        return x >= point[0] - width / 2.0 && x <= point[0] + width / 2.0
                && y >= point[1] - height && y <= point[1];
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, mStatus.zoom);
    }

    private static double worldX(LatLng point, double size) {
        return (point.longitude + 180) / 360 * size;
    }

    private static double worldY(LatLng point, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, point.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** Screen position of a point, or null while the map has no centre. */
    private double[] toScreen(LatLng point) {
        if (point == null || mStatus.target == null) {
            return null;
        }
        double size = worldSize();
        return new double[]{
                mView.getWidth() / 2.0 + worldX(point, size) - worldX(mStatus.target, size),
                mView.getHeight() / 2.0 + worldY(point, size) - worldY(mStatus.target, size)};
    }

    /** Map point under a screen position, or null while the map has no centre. */
    private LatLng fromScreen(float x, float y) {
        if (mStatus.target == null) {
            return null;
        }
        double size = worldSize();
        double wx = worldX(mStatus.target, size) + x - mView.getWidth() / 2.0;
        double wy = worldY(mStatus.target, size) + y - mView.getHeight() / 2.0;
        double n = Math.PI - 2 * Math.PI * wy / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / size * 360 - 180);
    }
}
