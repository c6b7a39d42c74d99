// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.MapboxMap (the controller of a
// MapView). The SDK is on Maven Central, but its map renders with native code the host lacks.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the markers, lines, camera and listeners of a map; nothing is drawn. A camera move tells
 * the camera listener at once; an animated one after its duration (a newer move cancels it). The
 * info window of a selected marker is the adapter's view, added to the MapView above the marker.
 * A tap on the MapView that hits a marker's icon (centred on the marker) goes to the marker
 * listener, and unless it returns true toggles that marker's selection; a tap elsewhere deselects.
 */
public final class MapboxMap {

    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    private final MapView mView;
    private final Projection mProjection;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private long mNextId;
    private CameraPosition mCamera = new CameraPosition(new LatLng(), MIN_ZOOM);
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mSelectedMarker;
    private View mInfoWindow;
    private Runnable mPendingAnimation;
    private CancelableCallback mPendingCallback;

    MapboxMap(MapView view) {
        mView = view;
        mProjection = new Projection(this, view);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return mProjection;
    }

    /** Width of the map view in pixels. */
    public float getWidth() {
        return mView.getWidth();
    }

    /** Height of the map view in pixels. */
    public float getHeight() {
        return mView.getHeight();
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        cancelAnimation();
        setCamera(position);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        final CameraPosition position = update.getCameraPosition(this);
        cancelAnimation();
        mPendingCallback = callback;
        mPendingAnimation = new Runnable() {
            @Override
            public void run() {
                mPendingAnimation = null;
                mPendingCallback = null;
                setCamera(position);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        mHandler.postDelayed(mPendingAnimation, durationMs);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        add(marker);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> addMarkers(List<? extends MarkerOptions> optionsList) {
        List<Marker> markers = new ArrayList<>();
        for (MarkerOptions options : optionsList) {
            markers.add(addMarker(options));
        }
        return markers;
    }

    public List<Polyline> addPolylines(List<PolylineOptions> optionsList) {
        List<Polyline> polylines = new ArrayList<>();
        for (PolylineOptions options : optionsList) {
            Polyline polyline = options.getPolyline();
            add(polyline);
            mPolylines.add(polyline);
            polylines.add(polyline);
        }
        return polylines;
    }

    /** Removes every marker and line. */
    public void clear() {
        deselectMarkers();
        mMarkers.clear();
        mPolylines.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** The marker is redrawn from its current icon and position; a shown info window follows it. */
    public void updateMarker(Marker marker) {
        if (marker == mSelectedMarker) {
            showInfoWindow(marker);
        }
    }

    public void selectMarker(Marker marker) {
        deselectMarkers();
        mSelectedMarker = marker;
        showInfoWindow(marker);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    /** Called by the MapView for a single tap at view coordinates (x, y). */
    void onTap(float x, float y) {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            if (hits(marker, x, y)) {
                boolean handled = mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
                if (!handled) {
                    if (marker == mSelectedMarker) {
                        deselectMarkers();
                    } else {
                        selectMarker(marker);
                    }
                }
                return;
            }
        }
        deselectMarkers();
    }

    /** Called by the MapView's onDestroy: a pending animation is dropped. */
    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPendingAnimation = null;
        mPendingCallback = null;
    }

    private void add(Annotation annotation) {
        annotation.setId(mNextId++);
    }

    private void setCamera(CameraPosition position) {
        LatLng target = position.target != null ? position.target : mCamera.target;
        mCamera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        if (mInfoWindow != null) {
            placeInfoWindow();
        }
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    private void cancelAnimation() {
        if (mPendingAnimation != null) {
            mHandler.removeCallbacks(mPendingAnimation);
            mPendingAnimation = null;
            CancelableCallback callback = mPendingCallback;
            mPendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void deselectMarkers() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
        }
        mSelectedMarker = null;
    }

    private void showInfoWindow(Marker marker) {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
        }
        View view = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
        if (view == null || marker.getPosition() == null) {
            return;
        }
        mInfoWindow = view;
        mView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        placeInfoWindow();
    }

    /** Puts the info window view's bottom centre on the top of the selected marker's icon. */
    private void placeInfoWindow() {
        View view = mInfoWindow;
        Marker marker = mSelectedMarker;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PointF point = mProjection.toScreenLocation(marker.getPosition());
        int iconHeight = marker.getIcon() != null && marker.getIcon().getBitmap() != null
                ? marker.getIcon().getBitmap().getHeight() : 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = (int) point.x - view.getMeasuredWidth() / 2;
        params.topMargin = (int) point.y - iconHeight / 2 - view.getMeasuredHeight();
        view.setLayoutParams(params);
    }

    private boolean hits(Marker marker, float x, float y) {
        if (marker.getPosition() == null || marker.getIcon() == null || marker.getIcon().getBitmap() == null) {
            return false;
        }
        PointF point = mProjection.toScreenLocation(marker.getPosition());
        float halfWidth = marker.getIcon().getBitmap().getWidth() / 2f;
        float halfHeight = marker.getIcon().getBitmap().getHeight() / 2f;
        return x >= point.x - halfWidth && x <= point.x + halfWidth
                && y >= point.y - halfHeight && y <= point.y + halfHeight;
    }
}
